/*
 * Describes a request to the api/user/checkSms endpoint; setParameters fills mobile and captcha
 * and returns the same object so the call can be chained.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class CheckMobileApi implements IRequestApi {

    private String mobile;
    private String captcha;

    public CheckMobileApi setParameters(String mobile, String captcha) {
        this.mobile = mobile;
        this.captcha = captcha;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/checkSms";
    }
}
