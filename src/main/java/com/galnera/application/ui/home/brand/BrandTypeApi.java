/*
 * Request, with no parameters, for the brand introduction tabs; each reply Bean gives a tab its
 * title and the article id its page loads.
 */
package com.galnera.application.ui.home.brand;

import com.hjq.http.config.IRequestApi;

/**
 * Brand introduction tabs. Each id is an article id, shown through index/index/article?id=.
 */
public final class BrandTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/brand/typeList";
    }

    public static final class Bean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
