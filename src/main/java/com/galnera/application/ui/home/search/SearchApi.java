/*
 * Describes a request to the api/user/searchuser endpoint. Its single keyword parameter is set
 * through the chainable setParameters.
 */
package com.galnera.application.ui.home.search;

import com.hjq.http.config.IRequestApi;

public final class SearchApi implements IRequestApi {

    private String keyword;


    public SearchApi setParameters(String keyword) {
        this.keyword = keyword;
        return this;
    }


    @Override
    public String getApi() {
        return "api/user/searchuser";
    }

}
