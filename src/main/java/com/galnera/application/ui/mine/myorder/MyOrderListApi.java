/*
 * Describes a paged request for the user's shop orders on one tab and one order of its reply. Each
 * order carries its status both as a code and as display text, along with the item count and the
 * product lines. ShopOrderDetailApi reuses ItemListBean for its own lines.
 */
package com.galnera.application.ui.mine.myorder;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One page of the user's shop orders. type is the tab: 0 all, 1 to pay, 2 to ship, 3 to receive,
 * 4 done, 5 after-sales.
 */
public final class MyOrderListApi implements IRequestApi {
    private int page;
    /**
     * Left unset, it is 0, the all tab; for example, setType(2) asks for orders waiting to ship.
     */
    private int type;

    public MyOrderListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public MyOrderListApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/getList";
    }

    /**
     * order_status is a code from "0" (cancelled) to "5" (after-sales requested).
     */
    public static final class Bean {
        private String order_id;
        private String order_type_text;
        /**
         * The code is a string, so compare it with equals against "0" to "5" rather than as a
         * number.
         */
        private String order_status;
        private String order_status_text;
        private int item_num;
        private List<ItemListBean> item_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_type_text() {
            return order_type_text;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public int getItem_num() {
            return item_num;
        }

        public List<ItemListBean> getItem_list() {
            return item_list;
        }

        /**
         * One product line of an order; the order detail uses it too.
         */
        public static final class ItemListBean {
            private String image;
            private String title;
            /**
             * price and number are strings, so a line total needs both parsed first; for example,
             * "12.50" times "2" gives 25.00.
             */
            private String price;
            private String number;

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }

            public String getNumber() {
                return number;
            }
        }
    }
}
