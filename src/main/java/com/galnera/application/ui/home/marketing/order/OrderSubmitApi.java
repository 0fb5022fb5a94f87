/*
 * Describes the room order submission for the api/room/submit endpoint. Chainable setters fill the
 * booking fields. pay_type alone can be read back, through getPay_type. The nested Bean models the
 * reply, which carries an sn string.
 */
package com.galnera.application.ui.home.marketing.order;

import com.hjq.http.config.IRequestApi;

public final class OrderSubmitApi implements IRequestApi {
    private String room_id;//	房间ID
    private String coupon_id;//	优惠券ID
    private String name;//	姓名
    private String phone;//	手机
    /**
     * The time fields are plain Strings and pass through as set; nothing here checks their
     * ordering or format.
     */
    private String pre_time;//	入住时间戳
    private String start_time;//	起始时间戳
    private String end_time;//	结束时间戳
    private String pay_type;//	支付方式
    private String remark;//	备注
    private String use_score;//	福利金

    public OrderSubmitApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public OrderSubmitApi setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    public OrderSubmitApi setName(String name) {
        this.name = name;
        return this;
    }

    public OrderSubmitApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public OrderSubmitApi setPre_time(String pre_time) {
        this.pre_time = pre_time;
        return this;
    }

    public OrderSubmitApi setStart_time(String start_time) {
        this.start_time = start_time;
        return this;
    }

    public OrderSubmitApi setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }

    public OrderSubmitApi setPay_type(String pay_type) {
        this.pay_type = pay_type;
        return this;
    }

    /**
     * pay_type is the only field with a getter, so a caller holding the built request can read
     * back which payment method it chose.
     */
    public String getPay_type() {
        return pay_type;
    }

    public OrderSubmitApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderSubmitApi setUse_score(String use_score) {
        this.use_score = use_score;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/submit";
    }

    /**
     * Bean models the reply to this submit call. Its sn field is filled from the response and read
     * with getSn.
     */
    public static final class Bean {
        private String sn;

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }
    }
}
