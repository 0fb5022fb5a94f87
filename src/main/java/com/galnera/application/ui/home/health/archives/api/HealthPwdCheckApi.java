/*
 * Request that sends a password to the server for checking; the field set by setPassword is its
 * only parameter.
 */
package com.galnera.application.ui.home.health.archives.api;

import com.hjq.http.config.IRequestApi;

public final class HealthPwdCheckApi implements IRequestApi {

    private String password;

    public HealthPwdCheckApi setPassword(String password) {
        this.password = password;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/checkPwd";
    }
}
