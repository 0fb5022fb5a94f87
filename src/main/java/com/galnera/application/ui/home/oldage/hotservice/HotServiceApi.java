/*
 * Requests a page of services filtered by type and keyword. Each entry is a Bean that adds an id
 * to the service fields of OrderConfirm2Api.Bean.ServeBean.
 */
package com.galnera.application.ui.home.oldage.hotservice;

import com.galnera.application.ui.home.oldage.servicedetail.order.OrderConfirm2Api;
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
    public static class Bean extends OrderConfirm2Api.Bean.ServeBean {
        /**
         * The class is not final, so ServiceDetailApi.Bean can extend it. The name, image, price
         * and charge_role that the detail screen reads come from the parent chain.
         */
        private String id;

        public String getId() {
            return id;
        }
    }
}
