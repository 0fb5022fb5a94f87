// Stand-in for WeChatHelper (com.kongqw.wechathelper): the WeChat sign-in callbacks.
package com.kongqw.wechathelper.listener

import com.kongqw.wechathelper.net.response.AccessTokenInfo
import com.kongqw.wechathelper.net.response.WeChatUserInfo

interface OnWeChatAuthLoginListener {
    fun onWeChatAuthLoginStart()
    fun onWeChatAuthLoginSuccess(accessTokenInfo: AccessTokenInfo?, weChatUserInfo: WeChatUserInfo?)
    fun onWeChatAuthLoginCancel()
    fun onWeChatAuthLoginAuthDenied()
    fun onWeChatAuthLoginError(errorCode: Int?, errorMessage: String?)
    fun onNotInstall()
}
