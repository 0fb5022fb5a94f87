// Stand-in for WeChatHelper (com.kongqw.wechathelper): the access token of a WeChat sign-in (never issued here).
package com.kongqw.wechathelper.net.response

/**
 * Empty here; the library's class holds the token response fields.
 */
class AccessTokenInfo
