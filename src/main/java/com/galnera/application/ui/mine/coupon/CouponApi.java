/*
 * Describes a paged request for the user's coupons of one kind and one coupon of its reply. The
 * caller chains setPage and setType before sending, and both stay 0 if left unset. The Bean also
 * serves as the row model for coupon lists elsewhere.
 */
package com.galnera.application.ui.mine.coupon;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the user's coupons of one kind: type 1 to use, 2 used, 3 expired.
 */
public final class CouponApi implements IRequestApi {
    private int page;
    /**
     * Meant to take 1, 2 or 3 as listed above, but setType stores any int without checking it.
     */
    private int type;

    public CouponApi setPage(int page) {
        this.page = page;
        return this;
    }

    public CouponApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/coupon/getList";
    }

    /**
     * Also parsed by fastjson from the coupon lists of the order screens, so it has setters.
     * checked is kept on the client only: it marks a row whose description is expanded.
     */
    public static final class Bean {
        private String coupon_id;
        private String title;
        /**
         * The bounds of the validity window, kept as the reply's strings with no format fixed
         * here.
         */
        private String starttime;
        private String endtime;
        /**
         * Amounts are kept as strings, as the reply gives them, so any sum or comparison needs a
         * parse first.
         */
        private String money;
        private String min_money;
        private String desc;
        /**
         * A boxed Boolean, so a coupon whose JSON lacks this field holds null here, not false.
         * Check it with Boolean.TRUE.equals, or test for null before unboxing, or a
         * NullPointerException follows.
         */
        private Boolean checked;

        public String getCoupon_id() {
            return coupon_id;
        }

        public void setCoupon_id(String coupon_id) {
            this.coupon_id = coupon_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getMin_money() {
            return min_money;
        }

        public void setMin_money(String min_money) {
            this.min_money = min_money;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }
    }
}
