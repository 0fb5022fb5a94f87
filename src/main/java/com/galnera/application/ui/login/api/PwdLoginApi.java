/*
 * Request object for api/user/login with account and password set by two separate chainable
 * setters; a setter left uncalled leaves its field null.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class PwdLoginApi implements IRequestApi {

    private String account;
    private String password;

    public PwdLoginApi setAccount(String account) {
        this.account = account;
        return this;
    }

    public PwdLoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/login";
    }
}
