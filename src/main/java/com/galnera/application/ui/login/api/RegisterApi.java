/*
 * Request object for api/user/register; setParameters stores mobile and code together and returns
 * this so it can be chained into the request call.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class RegisterApi implements IRequestApi {

    private String mobile;
    private String code;

    public RegisterApi setParameters(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/register";
    }
}
