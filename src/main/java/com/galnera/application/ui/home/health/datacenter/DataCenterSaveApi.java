/*
 * Describes a request to the api/health/reportSave endpoint, whose single parameter is the image
 * string set through the chainable setImage.
 */
package com.galnera.application.ui.home.health.datacenter;

import com.hjq.http.config.IRequestApi;

public final class DataCenterSaveApi implements IRequestApi {
    private String image;

    public DataCenterSaveApi setImage(String image) {
        this.image = image;
        return this;
    }

    @Override
    public String getApi() {
        return "api/health/reportSave";

    }
}
