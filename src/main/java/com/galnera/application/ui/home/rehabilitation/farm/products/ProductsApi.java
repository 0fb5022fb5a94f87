/*
 * Builds a paged product list request and describes one product in its reply. Callers chain the
 * setters for page, keyword, sort key, direction and the platform-product flag. The Bean is shared
 * with the product tile adapter, and ShopDetailApi.Bean extends it for the detail screen.
 */
package com.galnera.application.ui.home.rehabilitation.farm.products;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * Product list. content is the keyword, order_type the sort key (1 default, 2 sales,
 * 3 price), sort 1 or 2 its direction, is_self 1 for the platform's own products.
 */
public final class ProductsApi implements IRequestApi {
    /**
     * Any of these int fields left unset stays 0, and 0 is none of the documented order_type, sort
     * or is_self values.
     */
    private int page;
    private String content;
    private int order_type;
    private int sort;
    private int is_self;

    public ProductsApi setPage(int page) {
        this.page = page;
        return this;
    }

    public ProductsApi setContent(String content) {
        this.content = content;
        return this;
    }

    public ProductsApi setOrder_type(int order_type) {
        this.order_type = order_type;
        return this;
    }

    public ProductsApi setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public ProductsApi setIs_self(int is_self) {
        this.is_self = is_self;
        return this;
    }

    @Override
    public String getApi() {
        return "api/product/getList";
    }

    public static class Bean implements Serializable {
        private String id;
        private String image;
        private String title;
        private String desc;
        /**
         * Both prices are text exactly as the server sends them. The tile and the detail screen
         * print them after "￥" without parsing.
         */
        private String sales_price;
        private String score_price;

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

        public String getScore_price() {
            return score_price;
        }
    }
}
