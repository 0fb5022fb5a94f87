/*
 * Describes the request for one house order's detail, keyed by room_sn, and a reply split into the
 * order and the booked room. RoomBean adds nothing to MyHouseOrderApi.Bean.InfoBean, so the room
 * part has exactly that class's fields and is parsed the same way. The caller sets room_sn through
 * the chained setRoom_sn.
 */
package com.galnera.application.ui.mine.myhouseorder.detail;

import com.galnera.application.ui.home.marketing.order.MyHouseOrderApi;
import com.hjq.http.config.IRequestApi;

/**
 * Detail of one house order, looked up by its room_sn: the order itself and the room booked.
 */
public final class MyHouseOrderDetailApi implements IRequestApi {
    /**
     * Null until setRoom_sn is called. It takes the room_sn of a row from MyHouseOrderListApi.
     */
    private String room_sn;

    public MyHouseOrderDetailApi setRoom_sn(String room_sn) {
        this.room_sn = room_sn;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/orderDetail";
    }

    public static final class Bean {
        /**
         * order and room are read from separate objects in the reply, and either is null if the
         * reply leaves it out.
         */
        private OrderBean order;
        private RoomBean room;

        public OrderBean getOrder() {
            return order;
        }

        public RoomBean getRoom() {
            return room;
        }

        /**
         * stated: 1 to pay, 2 in progress, 3 done, 4 cancelled. pay_type: 1 wallet, 2 WeChat,
         * 3 Alipay. pre_time is the arrival time in milliseconds.
         */
        public static final class OrderBean {
            private String room_sn;
            /**
             * Uses the same 1 to 4 codes as stated in MyHouseOrderListApi.Bean; for example, 4
             * marks a cancelled order.
             */
            private int stated;
            private int pay_type;
            private String start_time;
            private String end_time;
            private String night;
            private String name;
            private String phone;
            /**
             * Kept as a string, so it must be parsed before use. For example, Long.parseLong turns
             * "3600000" into 3600000 ms, which is one hour, and a value that is not a number
             * throws NumberFormatException.
             */
            private String pre_time;
            /**
             * order_price, coupon_price, score_price and total_price are amounts kept as strings,
             * so they need parsing before any arithmetic.
             */
            private String order_price;
            private String coupon_price;
            private String score_price;
            private String total_price;
            private String create_time;

            public String getRoom_sn() {
                return room_sn;
            }

            public int getStated() {
                return stated;
            }

            public int getPay_type() {
                return pay_type;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getNight() {
                return night;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getPre_time() {
                return pre_time;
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

            public String getCreate_time() {
                return create_time;
            }
        }

        /**
         * bed_type 1 is a single bed, anything else a double; is_breakfast 1 includes breakfast.
         */
        public static final class RoomBean extends MyHouseOrderApi.Bean.InfoBean {}
    }
}
