/*
 * Describes the request for the api/cart/delete endpoint, carrying one id set through a chainable
 * setter.
 */
package com.galnera.application.ui.home.shopcar.api;

import com.hjq.http.config.IRequestApi;

public final class ShopCarDelApi implements IRequestApi {
    private String id;

    public ShopCarDelApi setId(String id) {
        this.id = id;
        return this;
    }


    @Override
    public String getApi() {
        return "api/cart/delete";
    }

}
