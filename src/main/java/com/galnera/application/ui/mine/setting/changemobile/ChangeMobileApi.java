/*
 * Builds the request that changes the account's mobile number; it carries the new number and its
 * verification code.
 */
package com.galnera.application.ui.mine.setting.changemobile;

import com.hjq.http.config.IRequestApi;

public final class ChangeMobileApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/changemobile";
    }

    //手机号码
    private String mobile;

    //验证码
    private String captcha;

    public ChangeMobileApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    /**
     * The code is stored in the captcha field, so the request carries it under that name, not
     * under code.
     */
    public ChangeMobileApi setCode(String code) {
        this.captcha = code;
        return this;
    }

}
