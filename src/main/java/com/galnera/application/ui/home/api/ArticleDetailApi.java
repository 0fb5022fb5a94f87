/*
 * Request for one article chosen by setId; its path sits outside the api/ prefix used by the other
 * requests here.
 */
package com.galnera.application.ui.home.api;

import com.hjq.http.config.IRequestApi;

public final class ArticleDetailApi implements IRequestApi {


    private String id;

    public ArticleDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "index/index/article";
    }
}
