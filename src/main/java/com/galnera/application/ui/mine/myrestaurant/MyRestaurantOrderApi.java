/*
 * Describes a paged request for the user's restaurant reservations and the wrapper object of its
 * reply. The rows sit in Bean.list, so a caller reads getList() and must handle a null list when
 * the reply leaves it out. Each row carries canteen_sn, which MyRestaurantDetailApi.setCanteen_sn
 * takes to load the detail.
 */
package com.galnera.application.ui.mine.myrestaurant;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One page of the user's restaurant reservations. Unlike the other lists, the rows come inside an
 * object, under list.
 */
public final class MyRestaurantOrderApi implements IRequestApi {
    /**
     * Left unset, it stays 0, and setPage returns this for chaining.
     */
    private int page;

    public MyRestaurantOrderApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/orderList";
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * is_over 1 means the visit is done; status 2 means the reservation was cancelled.
         */
        public static final class ListBean {
            private String canteen_sn;
            private String canteen_image;
            private String canteen_title;
            private String item_title;
            private String name;
            private String phone;
            /**
             * Kept as the reply's string, with no format fixed here.
             */
            private String appointment_time;
            /**
             * Both flags are ints here, while the detail's status is a string. For example, a row
             * with is_over 0 and status 2 is a cancelled reservation that is not marked done.
             */
            private int is_over;
            private int status;

            public String getCanteen_sn() {
                return canteen_sn;
            }

            public String getCanteen_image() {
                return canteen_image;
            }

            public String getCanteen_title() {
                return canteen_title;
            }

            public String getItem_title() {
                return item_title;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getAppointment_time() {
                return appointment_time;
            }

            public int getIs_over() {
                return is_over;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
