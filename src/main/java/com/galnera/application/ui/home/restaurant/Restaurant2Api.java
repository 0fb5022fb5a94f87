/*
 * Builds a paged request for restaurants around a position, with lat and lng kept as text. Unlike
 * RestaurantApi, it carries no orderBy or sort and declares no reply type of its own.
 */
package com.galnera.application.ui.home.restaurant;

import com.hjq.http.config.IRequestApi;

/**
 * Ecological restaurants; the reply has the shape of RestaurantApi.Bean.
 */
public final class Restaurant2Api implements IRequestApi {
    private int page;
    private String lat;
    private String lng;

    public Restaurant2Api setPage(int page) {
        this.page = page;
        return this;
    }

    public Restaurant2Api setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public Restaurant2Api setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/ecologyList";
    }
}
