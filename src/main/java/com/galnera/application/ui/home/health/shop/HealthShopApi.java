/*
 * Request for one page of health service products, chosen by setPage. The reply wraps the products
 * in Bean.list, each with the id and button label that HealthShopFragment passes to the detail
 * page.
 */
package com.galnera.application.ui.home.health.shop;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Health service products, paged, 10 a page.
 */
public final class HealthShopApi implements IRequestApi {

    private int page;
    /**
     * Fixed at 10 with no setter; HealthShopFragment treats an empty later page as the end of the
     * list.
     */
    private int limit = 10;

    public HealthShopApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/hospital/getList";
    }

    public static final class Bean {
        /**
         * Null or empty when a page has no products; HealthShopFragment handles both cases the
         * same way.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One product. button_text is the label of the detail page's order button.
         */
        public static final class ListBean {
            private String id;
            private String image;
            private String title;
            private String desc;
            private String sales_price;
            private String button_text;

            public String getId() {
                return id;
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

            public String getButton_text() {
                return button_text;
            }
        }
    }
}
