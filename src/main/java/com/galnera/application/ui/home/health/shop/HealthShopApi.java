package com.galnera.application.ui.home.health.shop;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Health service products, paged, 10 a page.
 */
public final class HealthShopApi implements IRequestApi {

    private int page;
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
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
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

            public void setId(String id) {
                this.id = id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getSales_price() {
                return sales_price;
            }

            public void setSales_price(String sales_price) {
                this.sales_price = sales_price;
            }

            public String getButton_text() {
                return button_text;
            }

            public void setButton_text(String button_text) {
                this.button_text = button_text;
            }
        }
    }
}
