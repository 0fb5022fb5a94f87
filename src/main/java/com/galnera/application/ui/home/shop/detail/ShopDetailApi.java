package com.galnera.application.ui.home.shop.detail;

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
    public static final class Bean implements Serializable {
        private String id;
        private String image;
        private String title;
        private String desc;
        private String sales_price;
        private String score_price;
        private String content;
        private List<String> label;
        private int is_collect;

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

        public String getScore_price() {
            return score_price;
        }

        public void setScore_price(String score_price) {
            this.score_price = score_price;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getLabel() {
            return label;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }
    }
}
