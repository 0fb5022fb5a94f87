/*
 * Describes the request for the api/hospital/submit endpoint. Each setter stores one String
 * parameter and returns this, so a caller can chain the setters in any order before handing the
 * object to the HTTP library. The library uses getApi for the path.
 */
package com.galnera.application.ui.home.health.shop.order;

import com.hjq.http.config.IRequestApi;

public final class HealthOrderCreateApi implements IRequestApi {
    private String id;
    /**
     * Field names follow the server's snake_case parameter keys, so renaming a field changes the
     * key the request carries.
     */
    private String user_coupon_id;
    /**
     * Kept as a String like every field here, so the caller does any numeric formatting.
     */
    private String score_amount;
    private String pay_type;
    private String remark;
    private String name;
    private String mobile;
    private String id_no;

    public HealthOrderCreateApi setId(String id) {
        this.id = id;
        return this;
    }

    public HealthOrderCreateApi setUser_coupon_id(String user_coupon_id) {
        this.user_coupon_id = user_coupon_id;
        return this;
    }

    public HealthOrderCreateApi setScore_amount(String score_amount) {
        this.score_amount = score_amount;
        return this;
    }

    public HealthOrderCreateApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    public HealthOrderCreateApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public HealthOrderCreateApi setName(String name) {
        this.name = name;
        return this;
    }

    public HealthOrderCreateApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public HealthOrderCreateApi setId_no(String id_no) {
        this.id_no = id_no;
        return this;
    }

    /**
     * This is a path relative to the configured server host, not a full URL.
     */
    @Override
    public String getApi() {
        return "api/hospital/submit";
    }

}
