/*
 * Request object for api/area/area_list, carrying a single pid value stored by the chainable
 * setParameters.
 */
package com.galnera.application.ui.mine.address.add.dialog;

import com.hjq.http.config.IRequestApi;

public final class AddressApi implements IRequestApi {
    private String pid;

    public AddressApi setParameters(String pid) {
        this.pid = pid;
        return this;
    }
    @Override
    public String getApi() {
        return "api/area/area_list";
    }
}
