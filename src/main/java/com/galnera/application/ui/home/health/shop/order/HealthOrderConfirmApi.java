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
        private List<CouponApi.Bean> coupon;
        private String can_use_score;
        private String can_use_score_money;

        public ProductBean getProduct() {
            return product;
        }

        public void setProduct(ProductBean product) {
            this.product = product;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponApi.Bean> coupon) {
            this.coupon = coupon;
        }

        public String getCan_use_score() {
            return can_use_score;
        }

        public void setCan_use_score(String can_use_score) {
            this.can_use_score = can_use_score;
        }

        public String getCan_use_score_money() {
            return can_use_score_money;
        }

        public void setCan_use_score_money(String can_use_score_money) {
            this.can_use_score_money = can_use_score_money;
        }

        /**
         * is_open_input 1: the order needs the patient's name, ID number and mobile.
         */
        public static final class ProductBean {
            private String image;
            private String title;
            private String desc;
            private String sales_price;
            private int is_open_input;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSales_price() {
                return sales_price;
            }

            public void setSales_price(String sales_price) {
                this.sales_price = sales_price;
            }

            public int getIs_open_input() {
                return is_open_input;
            }

            public void setIs_open_input(int is_open_input) {
                this.is_open_input = is_open_input;
            }
        }
    }
}
