/*
 * Request for the order preview of one product by id. The reply Bean bundles the product, the
 * usable coupons in the coupon screen's own Bean type, and the points that can be spent.
 */
package com.galnera.application.ui.home.health.shop.order;

import com.galnera.application.ui.mine.coupon.CouponApi;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Order preview of one health product: the product, the user's usable coupons and the points that
 * can be used with their money value.
 */
public final class HealthOrderConfirmApi implements IRequestApi {

    private String id;

    public HealthOrderConfirmApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/hospital/confirm";
    }

    public static final class Bean {
        private ProductBean product;
        /**
         * Reuses CouponApi.Bean, so a change to that type also changes how this reply is parsed.
         */
        private List<CouponApi.Bean> coupon;
        /**
         * Both score values are text, so the points and their money value must be parsed before
         * any arithmetic on a total.
         */
        private String can_use_score;
        private String can_use_score_money;

        public ProductBean getProduct() {
            return product;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        public String getCan_use_score() {
            return can_use_score;
        }

        public String getCan_use_score_money() {
            return can_use_score_money;
        }

        /**
         * is_open_input 1: the order needs the patient's name, ID number and mobile.
         */
        public static final class ProductBean {
            private String image;
            private String title;
            private String desc;
            private String sales_price;
            /**
             * An int, so a missing value reads as 0 and the patient fields are not asked for.
             */
            private int is_open_input;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getSales_price() {
                return sales_price;
            }

            public int getIs_open_input() {
                return is_open_input;
            }
        }
    }
}
