/*
 * Builds the request for one product by id and describes the detail reply. Its Bean extends the
 * list product Bean, so the detail screen reuses image, title, desc and both prices. It adds only
 * content, labels and the collect flag.
 */
package com.galnera.application.ui.home.shop.detail;

import com.galnera.application.ui.home.rehabilitation.farm.products.ProductsApi;
import com.hjq.http.config.IRequestApi;
import java.io.Serializable;
import java.util.List;

/**
 * One product. The Bean is Serializable because it is handed to DialogOrderConfirm in a
 * Bundle.
 */
public final class ShopDetailApi implements IRequestApi {
    private String id;

    public ShopDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/product/detail";
    }

    /**
     * content is the HTML description; is_collect 1 when the user has collected it.
     */
    public static final class Bean extends ProductsApi.Bean implements Serializable {
        private String content;
        /**
         * Plain strings; the detail screen wraps each one in a HomeItemBean for display.
         */
        private List<String> label;
        private int is_collect;

        public String getContent() {
            return content;
        }

        public List<String> getLabel() {
            return label;
        }

        public int getIs_collect() {
            return is_collect;
        }
    }
}
