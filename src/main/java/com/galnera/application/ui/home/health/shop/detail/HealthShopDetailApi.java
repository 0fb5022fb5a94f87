/*
 * Request for one health product by id, set through the chained setter; its reply Bean is empty,
 * so none of the reply's fields are kept.
 */
package com.galnera.application.ui.home.health.shop.detail;

import com.hjq.http.config.IRequestApi;

/**
 * One health product by id. Its path is also the product's web page, opened with "?id=".
 */
public final class HealthShopDetailApi implements IRequestApi {

    private String id;

    public HealthShopDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "index/index/hospitalDetail";
    }

    /**
     * The detail screen shows the web page and reads no field of the reply.
     */
    public static final class Bean {
    }
}
