/*
 * Builds the request that completes a taken nurse order through the takeComplete endpoint, keyed
 * by nurse_sn.
 */
package com.galnera.application.ui.mine.nurse.myreceiving;

import com.hjq.http.config.IRequestApi;

public final class MyReceivingOkApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/takeComplete";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Stores the order number and returns this, so the setter can be chained.
     */
    public MyReceivingOkApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

}
