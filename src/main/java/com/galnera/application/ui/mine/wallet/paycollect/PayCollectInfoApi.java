/*
 * Builds the collection lookup for EasyHttp: collect_key is sent to api/user_wallet/collect_info,
 * and the reply says who is paid and how much.
 */
package com.galnera.application.ui.mine.wallet.paycollect;

import com.hjq.http.config.IRequestApi;

/**
 * Looks up a collection by the collect_key read from its QR code: who is collecting and how much.
 */
public final class PayCollectInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_wallet/collect_info";
    }

    //收款唯一关健词
    private String collect_key;

    public PayCollectInfoApi setCollect_key(String collect_key) {
        this.collect_key = collect_key;
        return this;
    }

    public static final class Bean {
        //收款用户ID
        private String to_user_id;
        //收款用户昵称
        private String to_user_name;
        //收款金额
        private String money;

        public String getTo_user_id() {
            return to_user_id;
        }

        public String getTo_user_name() {
            return to_user_name;
        }

        /**
         * The amount is a string, so it must be parsed before it is compared or added.
         */
        public String getMoney() {
            return money;
        }
    }
}
