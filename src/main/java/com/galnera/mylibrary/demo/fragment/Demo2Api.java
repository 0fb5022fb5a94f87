/*
 * Describes the list request for EasyHttp: getApi gives the path, setPage sets the page number and
 * returns the same object for chaining, and Bean is one entry of the reply's data.
 */
package com.galnera.mylibrary.demo.fragment;

import com.hjq.http.config.IRequestApi;

/**
 * The demo's paged list request: one page of the activity list (api/activity/getList), of which
 * the demo list shows each title.
 */
public final class Demo2Api implements IRequestApi {
    /**
     * HttpCacheManager builds its cache key from these fields, so each page number gets a cache
     * entry of its own.
     */
    private int page;

    public Demo2Api setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity/getList";
    }

    public static final class Bean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
