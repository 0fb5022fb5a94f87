/*
 * Describes the request for the api/cart/number_change endpoint. It carries the id of a cart entry
 * and its new number, both Strings set through chainable setters.
 */
package com.galnera.application.ui.home.shopcar.api;

import com.hjq.http.config.IRequestApi;

public final class ShopCarChangeNumApi implements IRequestApi {
    private String id;
    /**
     * number is a String, so a caller sending a count such as 3 must pass "3".
     */
    private String number;

    public ShopCarChangeNumApi setId(String id) {
        this.id = id;
        return this;
    }

    public ShopCarChangeNumApi setNumber(String number) {
        this.number = number;
        return this;
    }


    @Override
    public String getApi() {
        return "api/cart/number_change";
    }

}
