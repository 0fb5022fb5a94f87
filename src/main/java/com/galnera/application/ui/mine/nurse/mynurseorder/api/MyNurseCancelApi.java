/*
 * Builds the request that cancels a nurse order; the nurse_sn field names which order the endpoint
 * should cancel.
 */
package com.galnera.application.ui.mine.nurse.mynurseorder.api;

import com.hjq.http.config.IRequestApi;

public final class MyNurseCancelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/nurse_order/userNurseOrderCancel";
    }

    //护理单号
    private String nurse_sn;

    /**
     * Returns this, so the caller can set the order number inline while building the request.
     */
    public MyNurseCancelApi setNurse_sn(String nurse_sn) {
        this.nurse_sn = nurse_sn;
        return this;
    }

}
