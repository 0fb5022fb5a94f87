/*
 * Names the endpoint for the about page and the one field read from its reply, which
 * AboutUsActivity renders with HtmlCompat.
 */
package com.galnera.application.ui.mine.aboutus;

import com.hjq.http.config.IRequestApi;

/**
 * The "about us" page. It takes no parameters; the reply carries the page text as HTML.
 */
public final class AboutUsApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/about";
    }

    public static final class Bean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
