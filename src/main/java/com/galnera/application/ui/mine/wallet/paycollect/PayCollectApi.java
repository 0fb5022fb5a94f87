/*
 * Submits a payment to another user's collection. It sends the receiving user id, the amount and
 * the collect_key that identifies that collection.
 */
package com.galnera.application.ui.mine.wallet.paycollect;

import com.hjq.http.config.IRequestApi;

public final class PayCollectApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_wallet/collect_submit";
    }

    //收款用户ID
    private String to_user_id;

    //收款金额
    private String money;

    //收款唯一关健词
    private String collect_key;

    public PayCollectApi setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
        return this;
    }

    public PayCollectApi setMoney(String money) {
        this.money = money;
        return this;
    }

    /**
     * collect_key has the same name as the only field of QRCodeResultBean in this package. Each
     * setter returns this.
     */
    public PayCollectApi setCollect_key(String collect_key) {
        this.collect_key = collect_key;
        return this;
    }
}
