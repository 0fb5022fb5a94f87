/*
 * Request object for api/collect/switch carrying one id, stored by setId, which returns this for
 * chaining.
 */
package com.galnera.application.ui.mine.mycollection;

import com.hjq.http.config.IRequestApi;

public final class CollectionApi implements IRequestApi {
    private String id;

    public CollectionApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/collect/switch";
    }
}
