/*
 * Describes a detail request for the api/room_kang/detail endpoint, carrying an id plus the
 * caller's position as lat and lng. Each is set by a chainable setter.
 */
package com.galnera.application.ui.home.marketing.detail2;

import com.hjq.http.config.IRequestApi;

public final class HouseDetail2Api implements IRequestApi {
    private String id;
    /**
     * The coordinates are Strings, so whatever formatting the caller uses reaches the request
     * unchanged.
     */
    private String lat;
    private String lng;

    public HouseDetail2Api setId(String id) {
        this.id = id;
        return this;
    }

    public HouseDetail2Api setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public HouseDetail2Api setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room_kang/detail";
    }
}
