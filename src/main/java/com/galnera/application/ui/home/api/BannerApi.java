/*
 * Request for one set of banners, chosen by the type passed to setParameters; each reply Bean
 * pairs an image with the page to open on tap.
 */
package com.galnera.application.ui.home.api;

import com.hjq.http.config.IRequestApi;

/**
 * Banner list. type picks which banners are returned (the home page asks for 1).
 */
public final class BannerApi implements IRequestApi {

    /**
     * Stays 0 when setParameters is not called.
     */
    private int type;

    public BannerApi setParameters(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/index/banner";
    }

    /**
     * One banner: the image shown and the page opened on tap (may be empty).
     */
    public static final class Bean {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public String getUrl() {
            return url;
        }
    }
}
