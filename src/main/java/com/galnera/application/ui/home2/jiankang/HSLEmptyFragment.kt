/*
 * Shows a placeholder page with one submit button. Tapping the button posts an empty string on the
 * "hospital_service_link" LiveEventBus channel, and JianKangActivity listens on that channel to
 * switch tabs.
 */
package com.galnera.application.ui.home2.jiankang

import android.os.Bundle
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus

class HSLEmptyFragment : BaseFragment() {
    companion object {
        /**
         * The given bundle becomes the fragment's arguments; a null bundle leaves it with no
         * arguments.
         */
        fun newInstance(bundle: Bundle?): HSLEmptyFragment {
            return HSLEmptyFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_hsl_empty
    }

    override fun initAll() {

    }

    override fun setListener() {
        val submit = requireView().findViewById<SleTextButton>(R.id.btn_submit)
        // Repeated taps within 300 ms are ignored. Only the posting matters to listeners, not the
        // empty value.
        submit.doOnClick(300, true) {
            LiveEventBus.get<String>("hospital_service_link").post("")
        }
    }

    override fun processLogic() {

    }
}
