/*
 * Lets the user replace the account's mobile number with a newly verified one. The activity reads
 * the entered number and code and passes them to ChangeMobileViewModel. It then reacts to the view
 * model's success callback: code 2 disables the code button and starts a 60-second countdown, and
 * code 1 shows a tip and closes the screen. The countdown timer is built in initAll, started only
 * from the callback registered in processLogic, and cancelled in onDestroy.
 */
package com.galnera.application.ui.mine.setting.changemobile

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import com.dylanc.longan.addStatusBarHeightToPaddingTop
import com.dylanc.longan.doOnClick
import com.dylanc.longan.immerseStatusBar
import com.freddy.silhouette.widget.button.SleTextButton
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.utils.Ts
import com.kongzue.dialogx.dialogs.PopTip

class ChangeMobileActivity : BaseActivity() {
    private val viewModel: ChangeMobileViewModel by viewModels()
    override fun getLayoutRes(): Int {
        return R.layout.activity_change_mobile
    }

    private var id: String = ""



    override fun initAll() {
        immerseStatusBar(true)
        findViewById<View>(com.galnera.hykn.R.id.ll_topbar).addStatusBarHeightToPaddingTop()
        findViewById<TextView>(com.galnera.hykn.R.id.tv_topbar_title).setText("修改手机号")
        // The timer is built once and reused. time already holds 60000 ms here because property
        // initializers run when the object is constructed.
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                (findViewById<TextView>(R.id.tv_code)?.run {
                    // Integer division truncates, so 45500 ms left shows "45s".
                    setText((millisUntilFinished / 1000).toString() + "s")
                })
            }

            override fun onFinish() {
                // Restores the label and re-enables the button that the code-sent callback
                // disabled.
                findViewById<TextView>(R.id.tv_code).text = "获取验证码"
                findViewById<TextView>(R.id.tv_code).isEnabled = true
            }
        }

    }

    override fun setListener() {
        findViewById<View>(com.galnera.hykn.R.id.iv_left).doOnClick(300, true) { onBackPressed() }
        findViewById<TextView>(R.id.tv_code).doOnClick(300, true) {
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            // Only emptiness is checked, so any non-empty text is sent as the number.
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            viewModel.sendCode(mobile)

        }
        findViewById<SleTextButton>(R.id.btn_submit).doOnClick(300, true) {
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            val code = findViewById<EditText>(R.id.et_code).text.toString()
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            if (code.isEmpty()) {
                Ts.show(this, "请输入验证码")
                return@doOnClick
            }
            viewModel.request(mobile, code)

        }

    }


    override fun processLogic() {
        // Shows the current number from the application's stored user before any request is made.
        findViewById<TextView>(R.id.tv_old_mobile).setText(MyApplication.getInstance().userBean.mobile)

        // 1: mobile changed, 2: verification code sent
        viewModel.setRequestSucceedListener { what, data ->
            when (what) {
                1 -> {
                    PopTip.show("修改成功");finish()
                }

                2->{
                    // The button is disabled before the timer starts, so a code cannot be
                    // requested again until onFinish runs.
                    findViewById<TextView>(R.id.tv_code).isEnabled = false
                    timer?.start()
                }
            }

        }
    }

    var timer: CountDownTimer? = null
    var time: Long = 60 * 1000L

    override fun onDestroy() {
        // Stops pending ticks so they do not touch views after the activity is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
