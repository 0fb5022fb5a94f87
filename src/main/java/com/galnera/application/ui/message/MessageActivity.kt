package com.galnera.application.ui.message

import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.FragmentUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity

class MessageActivity : BaseActivity() {
    override fun initAll() {
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).text = "消息中心"
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
    }

    /**
     * The fragment is added with no arguments, so its type falls back to 1. A recreated screen
     * keeps the fragment the fragment manager restored.
     */
    override fun processLogic() {
        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) == null)
            FragmentUtils.add(supportFragmentManager, MessageFragment(), R.id.fragmentContainer)
    }

    override fun getLayoutRes(): Int = R.layout.activity_message
}
