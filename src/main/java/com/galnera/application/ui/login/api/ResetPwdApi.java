/*
 * Request object for api/user/resetpwd, built by chaining setMobile, setPassword and setCaptcha in
 * any order; each setter overwrites one field and returns the same instance.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class ResetPwdApi implements IRequestApi {

    private String mobile;
    private String newpassword;
    private String captcha;

    public ResetPwdApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * Writes the newpassword field, so the method name differs from the field it fills.
     */
    public ResetPwdApi setPassword(String newpassword) {
        this.newpassword = newpassword;
        return this;
    }

    public ResetPwdApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }


    @Override
    public String getApi() {
        return "api/user/resetpwd";
    }
}
