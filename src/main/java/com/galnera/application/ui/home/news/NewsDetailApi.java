/*
 * Requests one news item by id and reads its title and HTML content from the reply.
 */
package com.galnera.application.ui.home.news;

import com.hjq.http.config.IRequestApi;

/**
 * News detail by id. Like ArticleDetailApi its path is under index/: opened with "?id=" it is the
 * article's web page; posted with id it answers the title and HTML content.
 */
public final class NewsDetailApi implements IRequestApi {

    /**
     * Set through setParameters; it is the only parameter sent.
     */
    private String id;

    public NewsDetailApi setParameters(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "index/index/news";
    }

    public static final class Bean {
        private String title;
        /**
         * HTML text, in the form NewsDetailActivity.loadData takes for its content.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
