/*
 * Request object for api/user/onLogin that carries accessToken and tokenT, both set in one chained
 * setParameters call before the request is sent.
 */
package com.galnera.application.ui.login.api;

import com.hjq.http.config.IRequestApi;

public final class OnePassLoginApi implements IRequestApi {

    private String accessToken;
    private String tokenT;



    public OnePassLoginApi setParameters(String accessToken,String tokenT) {
        this.accessToken = accessToken;
        this.tokenT = tokenT;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/onLogin";
    }
}
