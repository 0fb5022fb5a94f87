/*
 * Request object for api/user/wechatlogin carrying only wechat_openid, which setParameters stores
 * before returning this for chaining.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class WxLoginApi implements IRequestApi {


    private String wechat_openid;

    public WxLoginApi setParameters(String wechat_openid) {
        this.wechat_openid = wechat_openid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/wechatlogin";
    }
    
}
