/*
 * Runs the first step of phone-number registration: the user asks for an SMS code, types it in,
 * and must tick the agreement box before registering. Click handlers read the fields, check them
 * and call the view model. Results come back through one success listener keyed by request type. A
 * result can open the main screen, pass the mobile number on to the password screen, or lock the
 * code button and start a 60-second countdown. The timer is built once, started again on each
 * successful send, and cancelled when the screen is destroyed.
 */
package com.galnera.application.ui.login.register

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.R
import com.galnera.application.ui.main.MainActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.utils.Ts
import com.galnera.mylibrary.webview.WebViewActivity
import com.galnera.mylibrary.widget.SmoothCheckBox
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity() {
    private val viewModel by viewModels<RegisterViewModel>()

    override fun getLayoutRes(): Int = R.layout.activity_register


    /**
     * Built in initAll from the value of time at that moment; until then it is null, which is why
     * it is only used through safe calls.
     */
    var timer : CountDownTimer? = null
    var time :Long = 60000

    override fun initAll() {
        timer =  object: CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 45500 ms left shows as "45s".
                findViewById<SleTextButton>(R.id.tv_code)?.text = (millisUntilFinished / 1000).toString() + "s"

            }

            override fun onFinish() {
                // When the countdown ends, the button gets its retry label and becomes clickable
                // again; it was disabled when the code was sent.
                findViewById<SleTextButton>(R.id.tv_code).text = "重新获取"
                findViewById<SleTextButton>(R.id.tv_code).isEnabled = true
            }
        }
    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) {
            onBackPressed()
        }

        findViewById<SleTextButton>(R.id.tv_code).doOnClick(300, true) {
            val mobile=findViewById<EditText>(R.id.et_mobile).text.toString()
            if (mobile.isEmpty()){
                Ts.show(this@RegisterActivity,"请输入手机号")
            }else{
                viewModel.sendCode(mobile)
            }

        }
        // The checks run in order: mobile, then code, then the agreement box. The first one that
        // fails shows a toast, and nothing is sent.
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val mobile=findViewById<EditText>(R.id.et_mobile).text.toString()
            val code=findViewById<EditText>(R.id.et_code).text.toString()
            if (mobile.isEmpty()){
                Ts.show(this@RegisterActivity,"请输入手机号")
            }else if (code.isEmpty()){
                Ts.show(this@RegisterActivity,"请输入验证码")
            }else if(!findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
            }else{
                viewModel.register(mobile,code)
            }
        }

        // Tapping anywhere on the agreement row flips the checkbox, and the submit handler reads
        // that state.
        findViewById<LinearLayout>(R.id.ll_agreement).doOnClick(300, true) {
            if (findViewById<SmoothCheckBox>(R.id.cb).isChecked){
                findViewById<SmoothCheckBox>(R.id.cb).setChecked(false, true);

            }else{
                findViewById<SmoothCheckBox>(R.id.cb).setChecked(true, true)
            }
        }

        findViewById<TextView>(R.id.tv_pro).doOnClick(300, true) {

            WebViewActivity.loadUrl(mContext, "${ApiService().web_page}?id=1", "用户协议")
        }
        findViewById<TextView>(R.id.tv_pro2).doOnClick(300, true) {

            WebViewActivity.loadUrl(mContext, "${ApiService().web_page}?id=2", "隐私政策")
        }
    }

    override fun processLogic() {
        viewModel.setRequestSucceedListener { requestType, response ->
            when(requestType){
                0->{
                    ActivityUtils.startActivity(MainActivity::class.java)
                }
                // go on to set the password for this mobile number
                1->{
                    // A null response gives a null extra, which the password screen turns into an
                    // empty string.
                    val mobile = response?.toString()
                    startActivity<RegisterPasswordActivity>("mobile" to mobile)
                    finish()
                }
                // code sent: lock the button and start the countdown
                2->{
                    findViewById<SleTextButton>(R.id.tv_code).isEnabled = false
                    // start begins the same timer again from the full 60 seconds.
                    timer?.start()
                }

            }
        }
    }

    override fun onDestroy() {
        // Stops pending ticks so they no longer update views once the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
