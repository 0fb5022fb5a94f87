/*
 * Describes the request for one restaurant reservation's detail and a reply split into the
 * restaurant and the order. The caller chains setCanteen_sn, setLat and setLng; lat and lng are
 * strings, so coordinates are turned into text before they are set. CanteenBean adds nothing to
 * DeskOrderApi.Bean.InfoBean, so the restaurant part has exactly that class's fields.
 */
package com.galnera.application.ui.mine.myrestaurant.detail;

import com.galnera.application.ui.home.restaurant.order.DeskOrderApi;
import com.hjq.http.config.IRequestApi;

/**
 * Detail of one restaurant reservation, looked up by canteen_sn. lat and lng are the user's
 * position, from which the restaurant's distance is given.
 */
public final class MyRestaurantDetailApi implements IRequestApi {
    /**
     * Takes the canteen_sn of a MyRestaurantOrderApi row, and stays null until it is set.
     */
    private String canteen_sn;
    /**
     * For example, String.valueOf(31.23) gives "31.23". If they are never set, both stay null.
     */
    private String lat;
    private String lng;

    public MyRestaurantDetailApi setCanteen_sn(String canteen_sn) {
        this.canteen_sn = canteen_sn;
        return this;
    }

    public MyRestaurantDetailApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public MyRestaurantDetailApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/orderDetail";
    }

    public static final class Bean {
        private CanteenBean canteen;
        /**
         * canteen and order are separate objects of the reply, and either is null if the reply
         * leaves it out.
         */
        private OrderBean order;

        public CanteenBean getCanteen() {
            return canteen;
        }

        public OrderBean getOrder() {
            return order;
        }

        public static final class CanteenBean extends DeskOrderApi.Bean.InfoBean {}

        /**
         * is_over 1 means the visit is done; status "2" means cancelled. pay_type "1" wallet,
         * "2" WeChat, "3" Alipay.
         */
        public static final class OrderBean {
            private String canteen_sn;
            private String appointment_time;
            private String name;
            private String phone;
            private String remark;
            private String order_price;
            private String coupon_price;
            private String score_price;
            private String total_price;
            /**
             * A string code, so compare it with equals against "1" to "3" rather than as a number.
             */
            private String pay_type;
            private String create_time;
            /**
             * is_over is an int while status is a string, unlike the list row, where both are
             * ints. So check status with "2".equals(getStatus()) and is_over with == 1.
             */
            private int is_over;
            private String status;

            public String getCanteen_sn() {
                return canteen_sn;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getRemark() {
                return remark;
            }

            public String getOrder_price() {
                return order_price;
            }

            public String getCoupon_price() {
                return coupon_price;
            }

            public String getScore_price() {
                return score_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getPay_type() {
                return pay_type;
            }

            public String getCreate_time() {
                return create_time;
            }

            public int getIs_over() {
                return is_over;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
