// Stand-in for WeChatHelper (com.kongqw.wechathelper): the signed-in WeChat user (never issued here).
package com.kongqw.wechathelper.net.response

/**
 * Only openid here; the library's class also holds the profile fields.
 */
class WeChatUserInfo(val openid: String?)
