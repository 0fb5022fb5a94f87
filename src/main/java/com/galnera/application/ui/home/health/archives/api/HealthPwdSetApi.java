/*
 * Request carrying a captcha, a password and its confirmation, each set through a chaining setter.
 */
package com.galnera.application.ui.home.health.archives.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置密码
 */
public final class HealthPwdSetApi implements IRequestApi {
    private String captcha;
    private String password;
    /**
     * Sent as given; nothing here checks that it matches password.
     */
    private String password_confirm;

    public HealthPwdSetApi setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }

    public HealthPwdSetApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public HealthPwdSetApi setPassword_confirm(String password_confirm) {
        this.password_confirm = password_confirm;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/setPwd";
    }
}
