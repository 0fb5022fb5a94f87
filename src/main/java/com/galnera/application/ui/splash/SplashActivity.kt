/*
 * Decides where the app goes at launch. processLogic checks the agree_use_the_app flag stored in
 * MMKV and either moves on at once or shows DialogAgreement. The dialog can store consent and
 * start the SDKs, quit, or open the agreement pages. goNext then chooses the login or main screen,
 * and the splash screen always finishes itself.
 */
package com.galnera.application.ui.splash

import com.blankj.utilcode.util.ActivityUtils
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.login.LoginActivity
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.dialog.DialogCommonBean
import com.tencent.mmkv.MMKV
import org.jetbrains.anko.startActivity

/**
 * Launcher. Without stored consent it shows the agreement dialog first; nothing that needs the
 * SDKs started by MyApplication.initApp runs before the user agrees. Then it opens the login
 * screen (logged out, or the token expired) or the main screen.
 */
class SplashActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initAll() {
    }

    override fun setListener() {
    }

    override fun processLogic() {
        // The flag defaults to false, so a first launch always shows the dialog.
        if (MMKV.defaultMMKV().decodeBool("agree_use_the_app", false)) {
            goNext()
        } else {
            showAgreement()
        }
    }

    private fun showAgreement() {
        val bean = DialogCommonBean().apply {
            btnTextL = "不同意"
            btnTextR = "同意"
        }
        val dialog = DialogAgreement(this, "用户服务协议和隐私政策", "", bean) { code ->
            when (code) {
                1 -> {
                    MMKV.defaultMMKV().encode("agree_use_the_app", true)
                    MMKV.defaultMMKV().encode("is_first_open", 1)
                    // MyApplication.onCreate ran before consent and started nothing, so the SDKs
                    // start now, once.
                    MyApplication.getInstance().initApp()
                    goNext()
                }
                0 -> finish()
                3 -> WebViewActivity.loadUrl(this, ApiService().web_page + "?id=1", "用户协议")
                4 -> WebViewActivity.loadUrl(this, ApiService().web_page + "?id=2", "隐私政策")
            }
        }
        // Neither the back key nor a tap outside closes the dialog, so the user has to act through
        // its own buttons or links.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun goNext() {
        val kv = MMKV.defaultMMKV()
        // Three cases follow. A token with no logout flag leads to MainActivity. A set flag is
        // cleared, the old screens are closed and LoginActivity opens. No token and no flag opens
        // LoginActivity without closing anything.
        if (kv.decodeBool("already_logout", false) || !MyApplication.getInstance().hasToken()) {
            if (kv.decodeBool("already_logout", false)) {
                // Set by the token-expired dialog, which starts this launcher over the old screens.
                kv.encode("already_logout", false)
                ActivityUtils.finishOtherActivities(SplashActivity::class.java)
            }
            startActivity<LoginActivity>()
        } else {
            startActivity<MainActivity>()
        }
        // This runs on every path, so going back from the login or main screen does not return to
        // the splash.
        finish()
    }
}
