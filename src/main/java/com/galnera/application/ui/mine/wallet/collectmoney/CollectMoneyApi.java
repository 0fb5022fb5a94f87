/*
 * Requests a collection from the wallet collect_fee endpoint for a given amount. The reply Bean
 * holds one string, base64_img.
 */
package com.galnera.application.ui.mine.wallet.collectmoney;

import com.hjq.http.config.IRequestApi;

public final class CollectMoneyApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_wallet/collect_fee";
    }

    //收款金额
    private String money;

    /**
     * The amount is kept as the caller's string, with no parsing or rounding, and this is returned
     * for chaining.
     */
    public CollectMoneyApi setMoney(String money) {
        this.money = money;
        return this;
    }

    /**
     * Reply holder whose only value is the base64_img string.
     */
    public static final class Bean {

        public String getBase64_img() {
            return base64_img;
        }

        public void setBase64_img(String base64_img) {
            this.base64_img = base64_img;
        }

        private String base64_img;

    }

}
