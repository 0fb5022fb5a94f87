/*
 * Describes the request for the api/nurse_order/submit endpoint. It is built by chaining setters
 * for the service id, hour count, address id, appointment time, pay type and remark. Only pay_type
 * can be read back, via getPay_type.
 */
package com.galnera.application.ui.home.oldage.servicedetail.order;

import com.hjq.http.config.IRequestApi;

public final class OrderPay2Api implements IRequestApi {
    private String serve_id;
    private String hour;
    private String address_id;
    /**
     * hour and appointment_time are Strings and pass through as set, with no conversion here.
     */
    private String appointment_time;
    private String pay_type;
    private String remark;

    public OrderPay2Api setServe_id(String serve_id) {
        this.serve_id = serve_id;
        return this;
    }

    public OrderPay2Api setHour(String hour) {
        this.hour = hour;
        return this;
    }

    public OrderPay2Api setAddress_id(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderPay2Api setAppointment_time(String appointment_time) {
        this.appointment_time = appointment_time;
        return this;
    }

    public OrderPay2Api setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderPay2Api setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    /**
     * This lets a caller that built the request check the chosen payment method without keeping it
     * separately.
     */
    public String getPay_type() {
        return pay_type;
    }

    @Override
    public String getApi() {
        return "api/nurse_order/submit";
    }
}
