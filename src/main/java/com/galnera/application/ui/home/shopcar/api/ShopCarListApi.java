/*
 * Builds a paged request for the shopping cart and describes its reply: the rows, the totals and
 * whether every row is chosen. Each row carries both a cart_id and a product_id. The order quote
 * takes comma-joined cart ids, so cart_id, not product_id, names a row when ordering.
 */
package com.galnera.application.ui.home.shopcar.api;

import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * The cart with its totals over the chosen rows.
 */
public final class ShopCarListApi implements IRequestApi {
    private int page;

    public ShopCarListApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/cart/getList";
    }

    /**
     * total_score_price is a whole number; is_all 1 when every row is chosen.
     */
    public static final class Bean {
        private List<ListBean> list;
        private String total_price;
        private String total_score_price;
        /**
         * As an int, it reads as 0 when the key is missing, so such a reply counts as not all
         * chosen.
         */
        private int is_all;

        public List<ListBean> getList() {
            return list;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getTotal_score_price() {
            return total_score_price;
        }

        public int getIs_all() {
            return is_all;
        }

        /**
         * choose "1" marks a chosen row.
         */
        public static final class ListBean {
            private String cart_id;
            private String product_id;
            private String image;
            private String title;
            private String sales_price;
            private String score_price;
            /**
             * number is the only row field with a setter, so a row's quantity can be changed in
             * place.
             */
            private String number;
            /**
             * Because choose is text, a row is chosen only when it equals the string "1". Any
             * other value, null included, means not chosen.
             */
            private String choose;

            public String getCart_id() {
                return cart_id;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getSales_price() {
                return sales_price;
            }

            public String getScore_price() {
                return score_price;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getChoose() {
                return choose;
            }
        }
    }
}
