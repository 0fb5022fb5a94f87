/*
 * Shows a modal two-button confirmation dialog with a title and optional scrolling content, whose
 * button labels, colors, content alignment and left-button visibility come from an optional
 * DialogCommonBean. initLogic applies these overrides on top of the layout's defaults. setListener
 * reports the tapped button as index 0 (left) or 1 (right) before dismissing. show sizes the
 * window to 80 percent of the display width, centered, but only after confirming the context's
 * activity is still alive.
 */
package com.galnera.mylibrary.widget.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.blankj.utilcode.util.ActivityUtils
import com.dylanc.longan.doOnClick
import com.galnera.mylibrary.R
import com.galnera.mylibrary.base.BaseDialog
import kotlinx.android.synthetic.main.dialog_common2.*

@SuppressLint("ViewConstructor")
class DialogCommon(
    var mContext: Context,
    var title: String,
    var content: String,
    var dialogCommonBean: DialogCommonBean?,
    var mActionListener: ((index: Int) -> Unit)
) : BaseDialog(mContext, R.style.custom_dialog) {

    private var btnTextL: String? = null
    private var btnTextR: String? = null
    private var textLColor: String? = null
    private var textRColor: String? = null
    private var textAlignType: String? = null
    private var btnLeftIsVisibility = true

    override fun getLayoutRes(): Int {
        return R.layout.dialog_common2
    }

    override fun initLogic() {
        tv_title.text = title
        tv_content.text = content
        btnTextL = dialogCommonBean?.btnTextL
        btnTextR = dialogCommonBean?.btnTextR
        textLColor = dialogCommonBean?.textLColor
        textRColor = dialogCommonBean?.textRColor
        textAlignType = dialogCommonBean?.textAlignType
        // A null bean or a null field leaves the left button shown.
        btnLeftIsVisibility = dialogCommonBean?.btnLeftIsVisibility?:true
        // Empty content hides the whole scroll container, not just the text.
        if (content.isEmpty()) {
            sv_content.visibility = View.GONE
        }
        if (!btnTextL.isNullOrEmpty()) {
            btn_left.text = btnTextL
        }

        if (!btnTextR.isNullOrEmpty()) {
            btn_right.text = btnTextR
        }

        if (!textLColor.isNullOrEmpty()) {
            // Colors must be strings Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB";
            // any other string makes it throw.
            btn_left.setTextColor(Color.parseColor(textLColor))
        }

        if (!textRColor.isNullOrEmpty()) {
            btn_right.setTextColor(Color.parseColor(textRColor))
        }

        // Any other value, including null, keeps the layout's gravity.
        if (textAlignType == "left") {
            tv_content.gravity = Gravity.LEFT
        } else if (textAlignType == "right") {
            tv_content.gravity = Gravity.RIGHT
        }

        // With the left button hidden, the divider goes too and the right button gets its own
        // background, so it stands alone.
        if(!btnLeftIsVisibility){
            btn_left.visibility = View.GONE
            v_cutting_line.visibility = View.GONE
            btn_right.setBackgroundResource(R.drawable.ps_select_complete_bg)
        }
    }

    override fun setListener() {
        btn_left.doOnClick(300, true) {
            // The callback runs before dismiss, so it executes while the dialog is still showing.
            mActionListener.invoke(0)
            dismiss()
        }
        btn_right.doOnClick(300, true) {
            mActionListener.invoke(1)
            dismiss()
        }
    }

    override fun processLogic() {
    }

    override fun show() {
        // Returns without showing when the activity behind mContext is finishing or destroyed.
        if (!ActivityUtils.isActivityAlive(mContext)) {
            return
        }
        super.show()
        val wm: WindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val d: Display = wm.defaultDisplay
        val p: WindowManager.LayoutParams? = window?.attributes
        // Attributes are changed after super.show(); e.g. a 1080-pixel-wide display gives a width
        // of 864, while the height wraps the content.
        p?.width = (d.width * 0.8).toInt()
        p?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = p
        window?.setGravity(Gravity.CENTER)
    }
}
