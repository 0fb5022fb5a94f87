/*
 * Builds the product order submission for the api/order/submit endpoint. Chainable setters fill
 * the product, quantity, delivery, address, coupon, order, cart and score fields. setPay_type
 * alone also transforms its input, turning a numeric code into a payment name. The nested Bean
 * models the reply, which carries the order_id.
 */
package com.galnera.application.ui.home.shop.order.api;

import com.blankj.utilcode.util.StringUtils;
import com.hjq.http.config.IRequestApi;

public final class OrderCreateApi implements IRequestApi {
    private String product_id;//	商品ID
    private String number;//	购买数量
    private String delivery_id;
    private String address_id;//	收货地址ID
    private String coupon_id;//	优惠券ID
    private String pay_type;//	支付方式
    private String order_id;//	订单id
    private String remark;//	备注
    /**
     * cart and use_score are flags passed as Strings; their accepted values are whatever the
     * caller supplies.
     */
    private String cart;//	是否来自购物车
    private String use_score;//	是否使用积分抵扣


    public OrderCreateApi setProduct_id(String product_id) {
        this.product_id = product_id;
        return this;
    }

    public OrderCreateApi setNumber(String number) {
        this.number = number;
        return this;
    }

    public OrderCreateApi setDelivery_id(String delivery_id) {
        this.delivery_id = delivery_id;
        return this;
    }

    public OrderCreateApi setRemark(String remark) {
        this.remark = remark;
        return this;
    }

    public OrderCreateApi setAddress_id(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderCreateApi setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
        return this;
    }

    /**
     * Maps a payment code to the name stored in pay_type. "1" gives wallet and "2" gives wechat.
     * Any other value, such as "3", an empty string or null, gives alipay. StringUtils.equals
     * compares without throwing on null, so a null code lands in the else branch. Unlike the other
     * setters, this one never stores its argument as given.
     */
    public OrderCreateApi setPay_type(String payType) {
        if (StringUtils.equals(payType, "1")) {
            this.pay_type = "wallet";
        } else if (StringUtils.equals(payType, "2")) {
            this.pay_type = "wechat";
        } else {
            this.pay_type = "alipay";
        }
        return this;
    }

    public OrderCreateApi setOrder_id(String order_id) {
        this.order_id = order_id;
        return this;
    }

    public OrderCreateApi setCart(String cart) {
        this.cart = cart;
        return this;
    }

    public OrderCreateApi setUse_score(String use_score) {
        this.use_score = use_score;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/submit";
    }

    /**
     * Bean models the reply to this submit call, exposing the created order_id through its getter.
     */
    public static final class Bean {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }
    }
}
