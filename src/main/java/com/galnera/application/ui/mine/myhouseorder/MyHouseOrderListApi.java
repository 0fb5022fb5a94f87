/*
 * Describes a paged request for the user's house orders, filtered by state, and one order row of
 * its reply. The caller chains setPage and setStated. Each row carries room_sn, which
 * MyHouseOrderDetailApi.setRoom_sn takes to load that order's detail.
 */
package com.galnera.application.ui.mine.myhouseorder;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the user's house orders. stated 0 asks for all, 1 to 4 for one state (to pay, in
 * progress, done, cancelled).
 */
public final class MyHouseOrderListApi implements IRequestApi {
    private int page;
    /**
     * Left unset, it is 0, which asks for orders in every state.
     */
    private int stated;

    public MyHouseOrderListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyHouseOrderListApi setStated(int stated) {
        this.stated = stated;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/orderList";
    }

    public static final class Bean {
        private String room_sn;
        private String room_image;
        private String room_title;
        /**
         * start_time and end_time bound the stay and are kept as the reply's strings.
         */
        private String start_time;
        private String end_time;
        private String night;
        private String user_num;
        private String total_price;
        /**
         * The row's own state, in the filter's 1 to 4 codes; for example, 3 marks a done order.
         */
        private int stated;

        public String getRoom_sn() {
            return room_sn;
        }

        public String getRoom_image() {
            return room_image;
        }

        public String getRoom_title() {
            return room_title;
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

        public String getUser_num() {
            return user_num;
        }

        public String getTotal_price() {
            return total_price;
        }

        public int getStated() {
            return stated;
        }
    }
}
