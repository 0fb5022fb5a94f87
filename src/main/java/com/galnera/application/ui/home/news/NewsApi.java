/*
 * Builds the paged news-list request. page, limit and an optional keyword are the parameters, and
 * each entry of the reply is a Bean with id, image and title.
 */
package com.galnera.application.ui.home.news;

import com.hjq.http.config.IRequestApi;

/**
 * News list, paged. keyword stays null (not sent) unless a search sets it.
 */
public final class NewsApi implements IRequestApi {

    private int page;
    /**
     * The default page size, sent even when setLimit is never called.
     */
    private int limit = 10;
    private String keyword;

    /**
     * Sets only the page; limit stays 10 unless setLimit changes it.
     */
    public NewsApi setParameters(int page) {
        this.page = page;
        return this;
    }

    public NewsApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public NewsApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    @Override
    public String getApi() {
        return "api/news/getList";
    }

    public static final class Bean {
        private String id;
        private String image;
        private String title;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
