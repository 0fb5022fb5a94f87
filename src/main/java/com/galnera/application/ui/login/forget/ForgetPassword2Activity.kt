/*
 * Second step of a password reset. It reads the phone number passed in by the first step and
 * starts a 60-second countdown on the resend label at once. From there the user can resend the
 * code or submit the entered code for checking. The view model's success listener picks the next
 * move: code 1 opens the third step, and code 2 restarts the countdown.
 */
package com.galnera.application.ui.login.forget

import android.os.CountDownTimer
import android.widget.ImageView
import androidx.activity.viewModels
import com.dylanc.longan.doOnClick
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import kotlinx.android.synthetic.main.activity_forget_password2.*
import org.jetbrains.anko.startActivity

class ForgetPassword2Activity : BaseActivity() {
    private val viewModel by viewModels<ForgetPasswordViewModel>()
    private var mobile = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_forget_password2
    }

    override fun initAll() {
        mobile = intent?.getStringExtra("mobile") ?: ""
        // The timer and time properties are declared below, but they are set up during
        // construction, so time is already 60000 when this runs.
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The remaining milliseconds are divided by 1000 and truncated, so 59400 ms shows
                // as 59s.
                tv_code?.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                tv_code.text = "重新获取"
                tv_code.isEnabled = true
            }
        }
        // The label stays disabled until onFinish enables it again, which blocks resends while the
        // countdown runs.
        tv_code.isEnabled = false
        timer?.start()
    }

    override fun setListener() {
        findViewById<ImageView>(com.galnera.mylibrary.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }
        tv_code.doOnClick(300, true) {
            viewModel.sendCode(mobile,"resetpwd")
        }
        btn_submit.doOnClick(300, true) {
            val code = et_code.text.toString()
            if (code.isEmpty()) {
                Ts.show(this, "请输入验证码")
                return@doOnClick
            }
            viewModel.checkSms(mobile, code)

        }
    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { code, _ ->
            if (code == 1) {
                // The entered code is passed on as captcha, together with the number.
                startActivity<ForgetPassword3Activity>("mobile" to mobile,"captcha" to et_code.text.toString())
                finish()
            }else if(code == 2){
               tv_code.isEnabled = false
                timer?.start()
            }
        }
    }

    var timer: CountDownTimer? = null
    var time = 60 * 1000L

    override fun onDestroy() {
        // Cancelling stops pending ticks from touching the views after the activity is destroyed.
        timer?.cancel()
        super.onDestroy()
    }
}
