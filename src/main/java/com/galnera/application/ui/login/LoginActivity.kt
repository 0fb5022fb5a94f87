/*
 * Runs the login screen. It first clears any stored token, then lets the user sign in by password,
 * SMS code, WeChat authorization or carrier one-tap login, and each path ends in a call on
 * LoginViewModel. setListener wires the buttons and switches between the password and code
 * layouts; whichever layout is visible later decides which login call the submit button makes.
 * processLogic restores the last mobile number, watches version data to start an app update
 * download, and starts the resend countdown when the view model reports request code 2. One-tap
 * login first prefetches the number, and one_pass_ok records that success so later taps go
 * straight to the token request.
 */
package com.galnera.application.ui.login

import android.os.CountDownTimer
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.azhon.appupdate.config.Constant
import com.azhon.appupdate.manager.DownloadManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.dylanc.longan.doOnClick
import com.hjq.http.EasyConfig
import com.galnera.application.MyApplication
import com.galnera.application.R
import com.galnera.application.ui.login.forget.ForgetPassword1Activity
import com.galnera.application.ui.login.register.RegisterActivity
import com.galnera.mylibrary.base.BaseActivity
import com.galnera.mylibrary.net.server.ApiService
import com.galnera.mylibrary.utils.Ts
import com.galnera.mylibrary.webview.WebViewActivity
import com.kongqw.wechathelper.WeChatClient
import com.kongqw.wechathelper.listener.OnWeChatAuthLoginListener
import com.kongqw.wechathelper.net.response.AccessTokenInfo
import com.kongqw.wechathelper.net.response.WeChatUserInfo
import com.kongzue.dialogx.dialogs.WaitDialog
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.tencent.mmkv.MMKV
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import org.json.JSONObject

class LoginActivity : BaseActivity() {

    /**
     * Network work lives in the view model, and results come back through versionData and the
     * request-succeed listener registered in processLogic.
     */
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Created in initAll and started only after a code is sent successfully; it counts down 60,000
     * ms in 1,000 ms ticks.
     */
    var timer: CountDownTimer? = null
    var time = 60 * 1000L
    var loginHelper: QuickLogin? = null
    /**
     * Makes sure only the first successful prefetch opens the one-tap authorization page by
     * itself.
     */
    private var is_first_open = true
    /**
     * Set to true after a successful prefetch and never reset in this class, so later one-pass
     * taps skip prefetching.
     */
    private var one_pass_ok = false
    /**
     * Holds the text of the last prefetch error; a null message is stored as the text "null".
     */
    private var one_pass_msg = ""


    override fun getLayoutRes(): Int {
        return R.layout.activity_login
    }

    override fun initAll() {
        // The token is cleared both from the HTTP library's global parameters and from the
        // application, so requests from this screen carry no earlier session.
        EasyConfig.getInstance().removeParam("token")
        MyApplication.getInstance().setToken("")
        loginHelper = MyApplication.getInstance().quickLogin
        timer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division gives whole seconds, so 42,700 ms remaining shows "42s".
                tv_code?.text = (millisUntilFinished / 1000).toString() + "s"
            }

            override fun onFinish() {
                // Re-enables the button that the succeed listener disabled when the code was sent.
                tv_code.setText("重新获取")
                tv_code.setEnabled(true)
            }
        }
    }

    override fun setListener() {
        tv_register.doOnClick(300, true) {
            startActivity<RegisterActivity>()
        }
        // Only an empty number is rejected; success comes back as request code 2, which starts the
        // countdown.
        tv_code.doOnClick(300, true) {
            val mobile = et_mobile.text.toString()
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            viewModel.sendCode(mobile, "mobilelogin")
        }
        iv_password_is_visible.doOnClick(300, true) {
            // The selected state means the password is shown as plain text and uses the open-eye
            // icon.
            iv_password_is_visible.isSelected = !iv_password_is_visible.isSelected
            if (iv_password_is_visible.isSelected) {
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iv_password_is_visible.setImageResource(R.mipmap.log_btn4)
            } else {
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
                iv_password_is_visible.setImageResource(R.mipmap.log_btn3)
            }
            // Swapping the transformation method moves the cursor, so it is put back at the end; a
            // null text gives position 0.
            et_password.setSelection(et_password.text?.length ?: 0)
        }
        tv_forget_password.doOnClick(300, true) {
            startActivity<ForgetPassword1Activity>()
        }
        // The visibility of ll_password is the mode flag that the submit button and onBackPressed
        // read later.
        tv_sw_pwd_login.doOnClick(300, true) {
            KeyboardUtils.hideSoftInput(this)
            tv_title1.setText("账号密码登录")
            tv_title2.setText("使用已注册的账号登录")
            ll_password.visibility = View.VISIBLE
            ll_code.visibility = View.GONE
            tv_sw_pwd_login.visibility = View.GONE
            tv_forget_password.visibility = View.VISIBLE
            tv_sw_code_login.visibility = View.VISIBLE
        }
        // Code mode is the inverse of password mode: the code row and the "switch to password"
        // link are shown, and the forget link is hidden.
        tv_sw_code_login.doOnClick(300, true) {
            KeyboardUtils.hideSoftInput(this)
            tv_title1.setText("手机验证码登录")
            tv_title2.setText("未注册的手机号将自动注册并登录")
            ll_password.visibility = View.GONE
            ll_code.visibility = View.VISIBLE
            tv_sw_pwd_login.visibility = View.VISIBLE
            tv_forget_password.visibility = View.GONE
            tv_sw_code_login.visibility = View.GONE
        }
        // Both third-party logins require the agreement checkbox before doing anything.
        ll_wechat.doOnClick(300, true) {
            if (!cb.isChecked()) {
                ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                return@doOnClick
            }
            wechatLogin()
        }
        ll_one_pass.doOnClick(300, true) {
            if (!cb.isChecked()) {
                ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                return@doOnClick
            }
            requestPermission()
        }
        // Checks run in order: mobile, then password or code depending on the visible layout, then
        // agreement. The first failure shows a toast and stops.
        btn_submit.doOnClick(300, true) {
            val mobile = et_mobile.text.toString()
            val password = et_password.text.toString()
            val code = et_code.text.toString()
            if (mobile.isEmpty()) {
                Ts.show(this, "请输入手机号")
                return@doOnClick
            }
            if (ll_password.visibility == View.VISIBLE) {
                if (password.isEmpty()) {
                    Ts.show(this, "请输入密码")
                    return@doOnClick
                }
            } else {
                if (code.isEmpty()) {
                    Ts.show(this, "请输入验证码")
                    return@doOnClick
                }
            }
            if (!cb.isChecked()) {
                ToastUtils.showShort("请先阅读并同意《用户协议》《隐私政策》")
                return@doOnClick
            }
            // The same visibility test as above picks the password call or the SMS-code call.
            if (ll_password.visibility == View.VISIBLE) {
                viewModel.pwdLogin(mobile, password)
            } else {
                viewModel.login(mobile, code)
            }
        }
        // Tapping anywhere on the agreement row flips the checkbox.
        ll_agreement.doOnClick(300, true) {
            if (cb.isChecked()) {
                cb.setChecked(false, true)
            } else {
                cb.setChecked(true, true)
            }
        }
        tv_pro.doOnClick(300, true) {
            // The page id in the query string picks the document: 1 for the user agreement, 2 for
            // the privacy policy.
            WebViewActivity.loadUrl(mContext, ApiService().web_page+"?id=1","用户协议")
        }
        tv_pro2.doOnClick(300, true) {
            WebViewActivity.loadUrl(mContext, ApiService().web_page+"?id=2","隐私政策")
        }
    }

    override fun processLogic() {
        //先获取手机号码
        val mobile = MMKV.defaultMMKV().decodeString("mobile", "")
        et_mobile.setText(mobile)
        et_mobile.setSelection(mobile?.length ?: 0)

        // The WeChat row is hidden here, so its click handler only fires if something makes the
        // row visible again.
        ll_wechat.visibility = View.GONE
        viewModel.versionData.observe(
            this
        ) {
            // Every time version data arrives, earlier downloaded APKs in the update directory are
            // deleted; any failure is only printed.
            try {
                val appPath: String = String.format(Constant.APK_PATH, application.packageName)
                FileUtils.deleteAllInDir(appPath)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            val tempData = it.android
            // An update starts only when the server code is strictly higher, so server 12 against
            // installed 11 downloads, while 11 against 11 does nothing.
            if (tempData.version_code > AppUtils.getAppVersionCode()) {
                // Builds text like "name V1.2" plus a newline and the description, with null parts
                // replaced by empty strings.
                val updateContent: String =
                    tempData.apk_name + " V" + (tempData.android_update_version ?: "") + "\n" + (tempData.apk_desc
                        ?: "")
                val manager = DownloadManager.Builder(this).run {
                    apkUrl(tempData.apk_url ?: "")
                    apkName("appupdate.apk")
                    smallIcon(R.mipmap.ic_launcher)
                    apkVersionCode(tempData.version_code)
                    apkVersionName(tempData.android_update_version ?: "")
                    apkDescription(updateContent)
                    // A server value of 1 makes the upgrade forced; any other value makes it
                    // optional.
                    forcedUpgrade(tempData.is_force == 1)
                    build()
                }
                manager.download()
            }
        }
        // Only request code 2, a sent verification code, is handled: the code button is disabled
        // until the timer's onFinish runs.
        viewModel.setRequestSucceedListener { requestCode, bean ->
            when (requestCode) {
                2 -> {
                    tv_code.isEnabled = false
                    timer?.start()
                }
            }
        }
    }

  private fun requestPermission() {
      // Once a prefetch has succeeded, go straight to the token request; otherwise prefetch after
      // a 33 ms delay on a Handler.
      if(one_pass_ok){
          startOnePass()
      }
      else{
          Handler().postDelayed({ prefetchMobileNumber() }, 20 + 13L)
        }
    }

    private fun prefetchMobileNumber() {
        LogUtils.eTag("orange", "开始预取号--->")

        // Skips the prefetch if an earlier one has already succeeded.
        if (one_pass_ok != true)
        loginHelper?.prefetchMobileNumber(object : QuickLoginPreMobileListener() {
            override fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?) {
                //预取号成功将回调这个方法，成功后可以将SDK的登录方法设置至可用
                LogUtils.eTag("orange", "[onGetMobileNumberSuccess]callback mobileNumber is:$mobileNumber")
                // Only the first success opens onePass by itself; later successes just set the
                // flag and show the row.
                one_pass_ok = true
                if (is_first_open) {
                    is_first_open = false
                    startOnePass()
                    WaitDialog.dismiss()
                }
                ll_one_pass.visibility = View.VISIBLE
            }


            override fun onGetMobileNumberError(YDToken: String?, msg: String?) {
                //预取号失败将回调这个方法
                LogUtils.eTag("orange", "[onGetMobileNumberError]callback error msg is:$msg")
                one_pass_msg = msg.toString()
                // Closes the wait dialog when prefetch fails, so it is closed on the success path
                // and on the error path.
                WaitDialog.dismiss()
            }
        })
    }

    private fun startOnePass() {
        //这里进行授权登录
        WaitDialog.dismiss()
        // loginHelper is assigned in initAll, which the !! relies on.
        loginHelper!!.onePass(object : QuickLoginTokenListener() {
            override fun onGetTokenSuccess(YDToken: String, accessCode: String) {
                Log.e("orange", "yd token and accessCode received")
                // The access code and the token are passed to onePassLogin in that order.
                viewModel.onePassLogin(accessCode,YDToken)
                //获取到到YDToken和accessToken后使用这两个值进行登录
            }

            override fun onGetTokenError(YDToken: String, msg: String) {
                //获取运营商token失败的回调，错误信息会通过这个方法返回
                LogUtils.eTag("orange", "获取运营商token失败:$msg")
            }

            // Adds no handling of its own and defers to the listener's default.
            override fun onExtendMsg(extendMsg: JSONObject): Boolean {
                return super.onExtendMsg(extendMsg)
            }

            override fun onCancelGetToken() {
                //获取取消登录的回调
                LogUtils.eTag("orange", "用户取消登录")
            }
        })
    }


    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back from code mode switches to password mode instead of leaving the screen.
        if (ll_code.visibility == View.VISIBLE) {
            tv_sw_pwd_login.performClick()
        } else {
            super.onBackPressed()
        }
    }

    private fun wechatLogin() {
        // Only a success with a non-null openid reaches wxLogin; every other outcome ends here,
        // with a toast or with nothing.
        WeChatClient.authLogin(object : OnWeChatAuthLoginListener {
            override fun onWeChatAuthLoginStart() { // 开始登录

            }

            override fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?) { // 登录成功
                weChatUserInfo?.openid?.let {
                    viewModel.wxLogin(it)
                }
            }

            override fun onWeChatAuthLoginCancel() { // 取消登录
                ToastUtils.showShort("取消登录")
            }

            override fun onWeChatAuthLoginAuthDenied() { // 登录被拒绝
                ToastUtils.showShort("微信授权登录被拒绝，请检查包名或签名与注册信息是否相符")
            }

            override fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?) { // 登录失败
                // A null error message produces an empty toast.
                ToastUtils.showShort(errorMessage ?: "")
            }

            override fun onNotInstall() { // 未安装
                ToastUtils.showShort("微信未安装")
            }
        })


    }
}
