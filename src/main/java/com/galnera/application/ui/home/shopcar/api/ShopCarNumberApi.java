/*
 * A parameterless request to the api/cart/getInfo endpoint. Its nested Bean models the reply as
 * one int, cart_num.
 */
package com.galnera.application.ui.home.shopcar.api;

import com.hjq.http.config.IRequestApi;

public final class ShopCarNumberApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/cart/getInfo";
    }

    /**
     * cart_num is a primitive int, so it reads 0 when the reply carries no value for it.
     */
    public static final class Bean {

       private int cart_num;

        public int getCart_num() {
            return cart_num;
        }

        public void setCart_num(int cart_num) {
            this.cart_num = cart_num;
        }
    }
}
