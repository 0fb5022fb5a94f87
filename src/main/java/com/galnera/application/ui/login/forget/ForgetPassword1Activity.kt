/*
 * First step of a password reset. The user enters a phone number, and the submit handler checks
 * that it is non-empty and fits a simple mobile pattern. Only then does it ask the view model to
 * send a "resetpwd" code. When the view model's success listener reports code 2, the screen opens
 * the second step with the number and closes itself.
 */
package com.galnera.application.ui.login.forget

import android.widget.ImageView
import androidx.activity.viewModels
import com.blankj.utilcode.util.RegexUtils
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import kotlinx.android.synthetic.main.activity_forget_password1.*
import org.jetbrains.anko.startActivity

class ForgetPassword1Activity : BaseActivity(){

    private val viewModel by viewModels<ForgetPasswordViewModel>()

    override fun getLayoutRes(): Int {
        return R.layout.activity_forget_password1
    }

    override fun initAll() {
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        btn_submit.doOnClick(300, true) {
            val mobile = et_mobile.text.toString()
            // Empty input and a badly formed number each show their own toast and return early, so
            // no request is sent for them.
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            if (!RegexUtils.isMobileSimple(mobile)) {
                Ts.show(this, "请输入正确的手机号")
                return@doOnClick
            }
            viewModel.sendCode(mobile,"resetpwd")
        }
    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 2) {
                // The number is read again from the field rather than captured at submit time, so
                // whatever the field holds when the listener fires is what gets passed on.
                startActivity<ForgetPassword2Activity>("mobile" to et_mobile.text.toString())
                finish()
            }
        }
    }
}
