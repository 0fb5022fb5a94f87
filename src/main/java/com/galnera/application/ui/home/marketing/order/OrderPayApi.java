/*
 * Describes the request for the api/room/orderPay endpoint, keyed by one room_sn string set
 * through a chainable setter.
 */
package com.galnera.application.ui.home.marketing.order;

import com.hjq.http.config.IRequestApi;

public final class OrderPayApi implements IRequestApi {
    private String room_sn;

    public OrderPayApi setRoom_sn(String room_sn) {
        this.room_sn = room_sn;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/orderPay";
    }
}
