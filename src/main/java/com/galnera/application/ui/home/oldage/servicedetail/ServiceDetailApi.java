package com.galnera.application.ui.home.oldage.servicedetail;

import com.hjq.http.config.IRequestApi;

/**
 * One service; content is its HTML description.
 */
public final class ServiceDetailApi implements IRequestApi {
    private String id;

    public ServiceDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/detail";
    }

    public static final class Bean {
        private String id;
        private String image;
        private String name;
        private String des;
        private String price;
        private String charge_role;
        private String content;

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

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCharge_role() {
            return charge_role;
        }

        public void setCharge_role(String charge_role) {
            this.charge_role = charge_role;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
