/*
 * Requests the list of article categories with no parameters. Each Bean carries the id and title
 * that one tab is built from.
 */
package com.galnera.application.ui.home.rehabilitation.convalescence;

import com.hjq.http.config.IRequestApi;

/**
 * Article categories; each becomes one tab showing index/index/article?id=<id>.
 */
public final class ConvalescenceTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/article/typeList";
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
