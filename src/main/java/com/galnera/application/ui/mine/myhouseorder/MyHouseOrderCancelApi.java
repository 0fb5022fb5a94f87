/*
 * Request object for api/room/orderCancel that carries a room_sn, set through setRoom_sn, which
 * returns the same instance.
 */
package com.galnera.application.ui.mine.myhouseorder;

import com.hjq.http.config.IRequestApi;

public final class MyHouseOrderCancelApi implements IRequestApi {

    private String room_sn;

    public MyHouseOrderCancelApi setRoom_sn(String room_sn) {
        this.room_sn = room_sn;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/orderCancel";
    }
}
