/*
 * Request object for api/user/setpwd that carries only a password, set through the chainable
 * setPassword.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class SetPwdApi implements IRequestApi {

    private String password;

    public SetPwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/setpwd";
    }
}
