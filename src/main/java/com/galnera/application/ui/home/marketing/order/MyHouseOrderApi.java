/*
 * Asks the server to price a room stay before booking, and describes the answer. The three fields
 * are the parameters. The reply bundles the room (InfoBean), the user's phone, the computed prices
 * (OrderBean) and a coupon list parsed as CouponApi.Bean.
 */
package com.galnera.application.ui.home.marketing.order;

import com.galnera.application.ui.mine.coupon.CouponApi;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Price preview of a room booking: room, check-in and check-out times (epoch seconds as text).
 */
public final class MyHouseOrderApi implements IRequestApi {

    private String room_id;
    /**
     * start_time and end_time travel as text, so callers convert their epoch seconds to strings
     * before setting them.
     */
    private String start_time;
    private String end_time;

    public MyHouseOrderApi setRoom_id(String room_id) {
        this.room_id = room_id;
        return this;
    }

    public MyHouseOrderApi setStart_time(String start_time) {
        this.start_time = start_time;
        return this;
    }

    public MyHouseOrderApi setEnd_time(String end_time) {
        this.end_time = end_time;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/confirm";
    }

    public static final class Bean {
        private InfoBean info;
        private UserInfoBean user_info;
        private OrderBean order;
        /**
         * Null when the reply has no coupon key; each entry is parsed with CouponApi.Bean's own
         * fields.
         */
        private List<CouponApi.Bean> coupon;

        public InfoBean getInfo() {
            return info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public OrderBean getOrder() {
            return order;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        /**
         * The room. bed_type 1 is a single bed, is_breakfast 1 includes breakfast.
         */
        public static class InfoBean {
            private String title;
            private String user_num;
            /**
             * An int here, unlike the String bed_type of the room list and detail beans, so
             * compare with 1; a missing key leaves the default 0.
             */
            private int bed_type;
            private String room_size;
            /**
             * Also an int, so a missing key reads as 0, which does not mean breakfast.
             */
            private int is_breakfast;

            public String getTitle() {
                return title;
            }

            public String getUser_num() {
                return user_num;
            }

            public int getBed_type() {
                return bed_type;
            }

            public String getRoom_size() {
                return room_size;
            }

            public int getIs_breakfast() {
                return is_breakfast;
            }
        }

        /**
         * Holds only the phone; other user keys in the reply are ignored.
         */
        public static class UserInfoBean {
            private String phone;

            public String getPhone() {
                return phone;
            }
        }

        /**
         * Prices of the stay: room price, points deduction and the total to pay.
         */
        public static class OrderBean {
            private String order_price;
            /**
             * These prices are all strings, so any sum or comparison needs parsing first.
             */
            private String score_price;
            private String total_price;

            public String getOrder_price() {
                return order_price;
            }

            public String getScore_price() {
                return score_price;
            }

            public String getTotal_price() {
                return total_price;
            }
        }
    }
}
