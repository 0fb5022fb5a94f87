/*
 * Builds the request that takes a nurse order through api/nurse_order/take; nurse_sn picks the
 * order.
 */
package com.galnera.application.ui.mine.nurse.orderreceiving;

import com.hjq.http.config.IRequestApi;

public final class OrderReceivingGetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/take";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Stores the order number and returns this, so the setter can be chained.
     */
    public OrderReceivingGetApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

}
