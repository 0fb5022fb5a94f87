/*
 * Request object for api/order/received; like the cancel request it carries only order_id, set
 * through the chainable setOrder_id.
 */
package com.galnera.application.ui.mine.myorder.api;

import com.hjq.http.config.IRequestApi;

public final class ShopOrderReceivedApi implements IRequestApi {

    private String order_id;

    public ShopOrderReceivedApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/received";
    }
}
