/*
 * Request object for api/sms/send; setParameters takes the mobile number and an event value and
 * returns this for chaining.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class SmsCodeApi implements IRequestApi {

    private String mobile;
    private String event;

    public SmsCodeApi setParameters(String mobile, String event) {
        this.mobile = mobile;
        this.event = event;
        return this;
    }
    @Override
    public String getApi() {
        return "api/sms/send";
    }
}
