/*
 * Request for the user's saved health measurements one page at a time, set by setPage; each reply
 * Bean is one record with its time and the three readings.
 */
package com.galnera.application.ui.home.health.archives.api;

import com.hjq.http.config.IRequestApi;

/**
 * The user's measurement history, paged, 10 a page. Values come as display text.
 */
public final class HealthArchivesApi implements IRequestApi {

    private int page;
    /**
     * There is no setter, so the page size stays 10 for every request.
     */
    private int limit = 10;

    public HealthArchivesApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/getList";
    }

    public static final class Bean {
        private String createtime;
        private String bmi;
        private String blood_sugar;
        private String blood_pressure;

        public String getCreatetime() {
            return createtime;
        }

        public String getBmi() {
            return bmi;
        }

        public String getBlood_sugar() {
            return blood_sugar;
        }

        public String getBlood_pressure() {
            return blood_pressure;
        }
    }
}
