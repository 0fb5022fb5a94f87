/*
 * Request object for api/user/mobilelogin carrying a mobile number and captcha; the private fields
 * are never read here and are picked up by the HTTP library as parameters.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class LoginApi implements IRequestApi {

    private String mobile;
    private String captcha;

    public LoginApi setParameters(String mobile, String captcha) {
        this.mobile = mobile;
        this.captcha = captcha;
        return this;
    }
    @Override
    public String getApi() {
        return "api/user/mobilelogin";
    }
}
