/*
 * Drives the login screen: the four login methods (SMS code, password, one-tap phone number,
 * WeChat openid) each post a request through EasyHttp with this view model as lifecycle owner.
 * When the response carries a user with a non-empty id, each one hands off to loginSuccess.
 * loginSuccess stores the user and token, adds the token as a global request parameter, saves the
 * mobile number in MMKV, then opens MainActivity and closes LoginActivity. Upgrade data is fetched
 * lazily and later lands in versionBean, and sendCode reports back through
 * mOnRequestSucceedListener.
 */
package com.galnera.application.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallback
import com.galnera.application.MyApplication
import com.galnera.application.ui.login.api.LoginApi
import com.galnera.application.ui.login.api.OnePassLoginApi
import com.galnera.application.ui.login.api.PwdLoginApi
import com.galnera.application.ui.login.api.SmsCodeApi
import com.galnera.application.ui.login.api.WxLoginApi
import com.galnera.application.ui.main.MainActivity
import com.galnera.application.ui.main.UserBean
import com.galnera.application.ui.mine.setting.VersionUpgradeApi
import com.galnera.mylibrary.base.BaseViewModel
import com.galnera.mylibrary.net.model.HttpBaseData
import com.kongzue.dialogx.dialogs.PopTip
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.mmkv.MMKV
import okhttp3.Call

class LoginViewModel() : BaseViewModel() {

    /** 版本升级数据 */
    private val versionBean: MutableLiveData<VersionUpgradeApi.Bean>
            by lazy {
                // The request is started inside also, so it runs only once, when versionBean is
                // first touched, for example through the versionData getter.
                return@lazy MutableLiveData<VersionUpgradeApi.Bean>().also {
                    requestVersionData()
                }
            }

    /**
     * Read-only view of versionBean for observers, so the upgrade data can only be set from inside
     * this class.
     */
    val versionData: LiveData<VersionUpgradeApi.Bean>
        get() = versionBean

    //版本升级请求
    fun requestVersionData() {
        EasyHttp.post(this)
            .api(VersionUpgradeApi())
            .request(object :
                HttpCallback<HttpBaseData<VersionUpgradeApi.Bean>>(this) {
                override fun onSucceed(result: HttpBaseData<VersionUpgradeApi.Bean>?) {
                    // A null response is dropped, so observers keep whatever value they had.
                    result ?: return
                    versionBean.setValue(result.data)
                }
            })
    }


    //验证码登录
    fun login(mobile: String, captcha: String) {
        EasyHttp.post(this)
            .api(LoginApi().setParameters(mobile, captcha))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result ?: return
                    val userBean = result.data
                    // orEmpty turns both a missing user and a missing id into an empty string, so
                    // both take the "user does not exist" error branch below.
                    val userId = userBean?.id.orEmpty()
                    if (userId.isEmpty()) {
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    // The wait dialog is dismissed again inside loginSuccess.
                    WaitDialog.show("登录中...")
                    loginSuccess(userBean, userId)
                }
            })
    }

    //密码登录
    fun pwdLogin(account: String, password: String) {
        EasyHttp.post(this)
            .api(PwdLoginApi().setAccount(account).setPassword(password))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    result ?: return
                    val userBean = result.data
                    val userId = userBean?.id.orEmpty()
                    if (userId.isEmpty()) {
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    loginSuccess(userBean, userId)
                }
            })

    }


    //本机号码一键登录
    fun onePassLogin(accessToken: String, tokenT: String) {
        EasyHttp.post(this)
            .api(OnePassLoginApi().setParameters(accessToken, tokenT))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // Same checks and hand-off as in login; only the request parameters differ.
                    result ?: return
                    val userBean = result.data
                    val userId = userBean?.id.orEmpty()
                    if (userId.isEmpty()) {
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    loginSuccess(userBean, userId)
                }
            })

    }


    //微信登录
    fun wxLogin(openid: String) {
        EasyHttp.post(this)
            .api(WxLoginApi().setParameters(openid))
            .request(object : HttpCallback<HttpBaseData<UserBean>>(this) {
                override fun onSucceed(result: HttpBaseData<UserBean>?) {
                    // A response without a user or id shows the same error tip as the other login
                    // methods.
                    result ?: return
                    val userBean = result.data
                    val userId = userBean?.id.orEmpty()
                    if (userId.isEmpty()) {
                        PopTip.show("不存在的用户").iconError()
                        return
                    }
                    WaitDialog.show("登录中...")
                    loginSuccess(userBean, userId)
                }
            })
    }

    //成功之后流程
    fun loginSuccess(userBean: UserBean?, userId: String) {
        // The user is stored before any navigation, so it is already set when MainActivity is
        // started below.
        MyApplication.getInstance().setUser(userBean)
        WaitDialog.dismiss()
        // Adding the token to EasyConfig's global parameters makes later EasyHttp requests carry
        // it; a null user or token is sent as an empty string.
        EasyConfig.getInstance().addParam("token", userBean?.token.orEmpty())
        MyApplication.getInstance().setToken(userBean?.token.orEmpty())
        val kv = MMKV.defaultMMKV();
        // The mobile number is kept in the default MMKV instance under the key "mobile"; a missing
        // number is saved as an empty string.
        kv.encode("mobile",userBean?.mobile.orEmpty());
        ActivityUtils.startActivity(MainActivity::class.java)
        // Login is closed after Main is started, so the user does not land back on the login
        // screen.
        ActivityUtils.finishActivity(LoginActivity::class.java)
    }

    //发送验证码
    fun sendCode(mobile: String, event: String) {
        EasyHttp.post(this)
            .api(SmsCodeApi().setParameters(mobile, event))
            .request(object : HttpCallback<HttpBaseData<String>>(this) {
                override fun onSucceed(result: HttpBaseData<String>?) {
                    result ?: return
                    val data = result.data
                    ToastUtils.showShort(result.message)
                    // The code 2 tells the listener which request finished; data is the response's
                    // data string and may be null.
                    mOnRequestSucceedListener?.result(2, data)
                }

            })
    }

    override fun onStart(call: Call?) {
        // The flag is set before the base onStart runs, so the base class sees it on every request
        // this view model starts.
        dialogAllowedShow = true
        super.onStart(call)
    }
}
