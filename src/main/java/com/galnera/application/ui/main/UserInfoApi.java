/*
 * Request object for api/user/getInfo; setParameters changes no field and just returns the same
 * instance for chaining.
 */
package com.galnera.application.ui.main;

import com.hjq.http.config.IRequestApi;

public final class UserInfoApi implements IRequestApi {
    private String key;

    @Override
    public String getApi() {
        return "api/user/getInfo";
    }

    public UserInfoApi setParameters() {
       
        return this;
    }
}
