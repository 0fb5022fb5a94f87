package com.galnera.application.ui.home.oldage.hotservice;

import com.hjq.http.config.IRequestApi;

/**
 * Services of one type; type_id "0" means every type. keyword filters by name.
 */
public final class HotServiceApi implements IRequestApi {
    private int page;
    private String type_id;
    private String keyword;

    public HotServiceApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HotServiceApi setType_id(String type_id) {
        this.type_id = type_id;
        return this;
    }

    public HotServiceApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/getList";
    }

    /**
     * charge_role "1" is a price per day, anything else a price per hour.
     */
    public static final class Bean {
        private String id;
        private String image;
        private String name;
        private String des;
        private String price;
        private String charge_role;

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
    }
}
