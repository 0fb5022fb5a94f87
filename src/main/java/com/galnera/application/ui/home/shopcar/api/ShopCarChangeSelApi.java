/*
 * Describes the request for the api/cart/choose_change endpoint. It carries two String parameters,
 * trueArr and falseArr, each set through a chainable setter.
 */
package com.galnera.application.ui.home.shopcar.api;

import com.hjq.http.config.IRequestApi;

public final class ShopCarChangeSelApi implements IRequestApi {
    /**
     * Both values are single Strings, so any list they stand for must already be joined by the
     * caller.
     */
    private String trueArr;
    private String falseArr;

    public ShopCarChangeSelApi setTrueArr(String trueArr) {
        this.trueArr = trueArr;
        return this;
    }

    public ShopCarChangeSelApi setFalseArr(String falseArr) {
        this.falseArr = falseArr;
        return this;
    }


    @Override
    public String getApi() {
        return "api/cart/choose_change";
    }

}
