/*
 * Builds the order quote request and describes its reply: the delivery address, the usable
 * coupons, the products being ordered and the amounts the payment step needs. The request is
 * filled through chained setters in either of the two modes described on the class. Its
 * AddressBean is also the base of OrderConfirm2Api's address, so both quote replies share one
 * address shape.
 */
package com.galnera.application.ui.home.shop.order.api;

import com.galnera.application.ui.mine.coupon.CouponApi;
import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * Quote for an order: one product (id and num) or the cart rows in cart (comma-joined
 * cart ids).
 */
public final class OrderConfirmApi implements IRequestApi {
    private String id;
    /**
     * Text, so a quantity such as "2" is sent exactly as given.
     */
    private String num;
    private String cart;

    public OrderConfirmApi setId(String id) {
        this.id = id;
        return this;
    }

    public OrderConfirmApi setNum(String num) {
        this.num = num;
        return this;
    }

    public OrderConfirmApi setCart(String cart) {
        this.cart = cart;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/confirm";
    }

    /**
     * money is the wallet balance, score the user's points and score_price the amount they take
     * off when used.
     */
    public static final class Bean {
        private AddressBean address;
        private List<CouponApi.Bean> coupon;
        private List<ProductBean> product;
        /**
         * All amounts are text as the server formats them. This Bean does no arithmetic with
         * pay_price, money, score or score_price.
         */
        private String pay_price;
        private String money;
        private String score;
        private String score_price;

        public AddressBean getAddress() {
            return address;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getMoney() {
            return money;
        }

        public String getScore() {
            return score;
        }

        public String getScore_price() {
            return score_price;
        }

        /**
         * Not final, because OrderConfirm2Api.Bean.AddressBean extends it to read the service
         * quote's address.
         */
        public static class AddressBean {
            private String id;
            private String name;
            private String mobile;
            private String full_address;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getFull_address() {
                return full_address;
            }
        }

        /**
         * This is the only reply type here with setters, so its rows can also be filled in by code
         * rather than only from the reply.
         */
        public static final class ProductBean {
            private String image;
            private String title;
            private String sales_price;
            private String number;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getSales_price() {
                return sales_price;
            }

            public void setSales_price(String sales_price) {
                this.sales_price = sales_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
