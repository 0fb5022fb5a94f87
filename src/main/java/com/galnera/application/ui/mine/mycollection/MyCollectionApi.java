/*
 * Describes a paged request for the products the user has collected and one product row of its
 * reply. The caller sets the page through the chained setPage. Each row carries the product's
 * image, title, description and two prices.
 */
package com.galnera.application.ui.mine.mycollection;

import com.hjq.http.config.IRequestApi;

/**
 * One page of the products the user has collected.
 */
public final class MyCollectionApi implements IRequestApi {
    private int page;

    public MyCollectionApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/collect/getList";
    }

    /**
     * origin_id is the product's id, which the detail screen and api/collect/switch take.
     */
    public static final class Bean {
        private String origin_id;
        private String image;
        private String title;
        private String desc;
        /**
         * Each product has two prices, sales_price and score_price, and both are kept as the
         * reply's strings.
         */
        private String sales_price;
        private String score_price;

        public String getOrigin_id() {
            return origin_id;
        }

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

        public String getScore_price() {
            return score_price;
        }
    }
}
