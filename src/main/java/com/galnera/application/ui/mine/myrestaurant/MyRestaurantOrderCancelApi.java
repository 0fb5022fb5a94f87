/*
 * Request object for api/canteen/orderCancel carrying canteen_sn, which setCanteen_sn stores and
 * then returns the same instance so the call chains.
 */
package com.galnera.application.ui.mine.myrestaurant;

import com.hjq.http.config.IRequestApi;

public final class MyRestaurantOrderCancelApi implements IRequestApi {
    private String canteen_sn;

    public MyRestaurantOrderCancelApi setCanteen_sn(String canteen_sn) {
        this.canteen_sn = canteen_sn;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/orderCancel";
    }
}
