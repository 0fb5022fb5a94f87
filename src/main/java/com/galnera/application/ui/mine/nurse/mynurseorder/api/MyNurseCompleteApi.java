/*
 * Builds the request that marks a nurse order complete, identified by the single nurse_sn field.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder.api;

import com.hjq.http.config.IRequestApi;

public final class MyNurseCompleteApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/userNurseOrderComplete";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Stores the order number and returns this, so the setter can be chained.
     */
    public MyNurseCompleteApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

}
