/*
 * Builds the request that submits a table booking. Every field is text set through a chained
 * setter, and only pay_type can be read back.
 */
package com.galnera.application.ui.home.restaurant.order;

import com.hjq.http.config.IRequestApi;

/**
 * Table booking submission. Times are seconds; pay_type is wallet, wechat or alipay.
 */
public final class DeskOrderPayApi implements IRequestApi {
    private String canteen_item_id;
    private String user_coupon_id;
    private String name;
    private String phone;
    private String appointment_time;
    private String arrival_time;
    private String pay_type;
    private String remark;
    /**
     * use_score is text like every other field, so whatever the caller puts here is sent exactly
     * as formatted.
     */
    private String use_score;

    public DeskOrderPayApi setCanteen_item_id(String canteen_item_id) {
        this.canteen_item_id = canteen_item_id;
        return this;
    }

    public DeskOrderPayApi setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
        return this;
    }

    public DeskOrderPayApi setName(String name) {
        this.name = name;
        return this;
    }

    public DeskOrderPayApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public DeskOrderPayApi setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
        return this;
    }

    public DeskOrderPayApi setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
        return this;
    }

    public DeskOrderPayApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public DeskOrderPayApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public DeskOrderPayApi setUse_score(String use_score) {
        this.use_score = use_score;
        return this;
    }

    /**
     * This is the only getter, so code that holds the built request can still see which payment
     * route was chosen.
     */
    public String getPay_type() {
        return pay_type;
    }

    @Override
    public String getApi() {
        return "api/canteen/orderSubmit";
    }
}
