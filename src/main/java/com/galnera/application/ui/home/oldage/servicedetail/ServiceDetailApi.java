/*
 * Requests one service by id. Its Bean extends the service-list entry, so the detail has every
 * list field plus content.
 */
package com.galnera.application.ui.home.oldage.servicedetail;

import com.galnera.application.ui.home.oldage.hotservice.HotServiceApi;
import com.hjq.http.config.IRequestApi;

/**
 * One service; content is its HTML description.
 */
public final class ServiceDetailApi implements IRequestApi {
    private String id;

    /**
     * The service's id as text, the only parameter sent.
     */
    public ServiceDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/detail";
    }

    public static final class Bean extends HotServiceApi.Bean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
