/*
 * Request object for api/order/cancel carrying order_id, which setOrder_id stores before returning
 * this for chaining.
 */
package com.galnera.application.ui.mine.myorder.api;

import com.hjq.http.config.IRequestApi;

public final class ShopOrderCancelApi implements IRequestApi {

    private String order_id;

    public ShopOrderCancelApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/cancel";
    }

}
