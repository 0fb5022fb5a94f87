/*
 * Request for the user's uploaded report photos one page at a time; each reply Bean is one photo
 * with its upload time.
 */
package com.galnera.application.ui.home.health.datacenter;

import com.hjq.http.config.IRequestApi;

/**
 * The user's uploaded report photos, paged, 10 a page (saved by DataCenterSaveApi).
 */
public final class DataCenterApi implements IRequestApi {

    private int page;
    /**
     * There is no setter, so every request asks for 10.
     */
    private int limit = 10;

    public DataCenterApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/reportList";
    }

    public static final class Bean {
        private String image;
        private String createtime;

        public String getImage() {
            return image;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
