/*
 * Builds the wallet recharge request. It carries a recharge tier id, a payment method, a custom
 * amount and the mobile number used for custom recharges.
 */
package com.galnera.application.ui.mine.wallet.recharge;

import com.hjq.http.config.IRequestApi;

public final class ReChargeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/pay/recharge";
    }

    //充值档次ID
    private int rc_id;

    //支付方式
    private String pay_type;

    //自定义充值金额
    private String freemoney;

    //自定义充值 手机号码
    private String staff_mobile;

    /**
     * rc_id is a primitive int, so it holds 0 when this setter is never called; the string fields
     * stay null instead.
     */
    public ReChargeApi setRc_id(int rc_id) {
        this.rc_id = rc_id;
        return this;
    }

    public ReChargeApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public ReChargeApi setFreemoney(String freemoney) {
        this.freemoney = freemoney;
        return this;
    }

    /**
     * Stores the number in staff_mobile, which is the field name the request carries, not mobile.
     */
    public ReChargeApi setMobile(String mobile) {
        this.staff_mobile = mobile;
        return this;
    }

}
