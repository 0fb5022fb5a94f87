/*
 * Builds the request that marks departure for a taken nurse order through takeDepart, keyed by
 * nurse_sn.
 */
package com.galnera.application.ui.mine.nurse.myreceiving;

import com.hjq.http.config.IRequestApi;

public final class MyReceivingStartApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/takeDepart";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Stores the order number and returns this, so the setter can be chained.
     */
    public MyReceivingStartApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

}
