/*
 * Request object for api/user_address/delete carrying the id of the address, set through the
 * chainable setId.
 */
package com.galnera.application.ui.mine.address.add;

import com.hjq.http.config.IRequestApi;

public final class DelAddressApi implements IRequestApi {

    private String id;

    public DelAddressApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_address/delete";
    }
}
