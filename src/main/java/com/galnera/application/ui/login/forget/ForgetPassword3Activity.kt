/*
 * Third step of resetting a forgotten password: it reads the mobile number and captcha from the
 * launching intent, shows the mobile, and lets the user enter a new password with a show/hide
 * toggle. On submit, the password is sent to ForgetPasswordViewModel together with the stored
 * mobile and captcha. The view model answers asynchronously through its listener, and code 3
 * closes the screen.
 */
package com.galnera.application.ui.login.forget

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts

/**
 * 忘记密码第三步
 */
class ForgetPassword3Activity : BaseActivity() {

    private val viewModel: ForgetPasswordViewModel by viewModels()

    /**
     * Both values are filled once in initAll and reused on every submit; a missing extra leaves an
     * empty string, which is still sent.
     */
    private var mobile = ""
    private var captcha = ""


    override fun initAll() {
        mobile = intent?.getStringExtra("mobile") ?: ""
        captcha = intent?.getStringExtra("captcha") ?: ""
        findViewById<TextView>(R.id.tv_mobile).text = mobile
    }

    override fun getLayoutRes(): Int = R.layout.activity_register_set_pwd

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_password_is_visible).doOnClick(300, true) {
            findViewById<ImageView>(R.id.iv_password_is_visible).apply {
                // The selected state stands for "password visible": when selected, the field shows
                // plain text and the icon becomes log_btn4; when not, the text is masked and the
                // icon becomes log_btn3.
                isSelected = !isSelected
                if (isSelected) {
                    this@ForgetPassword3Activity.findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    this@ForgetPassword3Activity.findViewById<ImageView>(R.id.iv_password_is_visible).setImageResource(R.mipmap.log_btn4)
                } else {
                    this@ForgetPassword3Activity.findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
                    this@ForgetPassword3Activity.findViewById<ImageView>(R.id.iv_password_is_visible).setImageResource(R.mipmap.log_btn3)
                }
                this@ForgetPassword3Activity.findViewById<EditText>(R.id.et_password).apply {
                    //syn光标的位置
                    setSelection(text?.length ?: 0)
                }

            }
        }

        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            // Only an empty field is rejected; a password of spaces passes and is sent.
            if (password.isEmpty()) {
                Ts.show(this@ForgetPassword3Activity, "请输入密码")
                return@doOnClick
            }
            // No result is returned here; the outcome arrives later through the listener set in
            // processLogic.
            viewModel.resetPassword(mobile, password, captcha)
        }

    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { code, _ ->
            when (code) {
                3 -> {
                    finish()
                }

            }
        }
    }

}
