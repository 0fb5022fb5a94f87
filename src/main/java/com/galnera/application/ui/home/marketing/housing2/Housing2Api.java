/*
 * Describes a paged list request for the api/room_kang/getList endpoint. The caller chains setters
 * for the page, the position, a price range, a sort key and a screen_id. The library sends the
 * fields as parameters under their own names.
 */
package com.galnera.application.ui.home.marketing.housing2;

import com.hjq.http.config.IRequestApi;

public final class Housing2Api implements IRequestApi {
    /**
     * page is 0 until setPage is called. limit has no setter, so every request built here asks for
     * pages of 10.
     */
    private int page;
    private int limit = 10;
    private String lng;
    private String lat;
    /**
     * Both price bounds are optional Strings; one that is never set stays null.
     */
    private String start_price;
    private String end_price;
    private String orderBy;
    private String screen_id;

    public Housing2Api setPage(int page) {
        this.page = page;
        return this;
    }

    public Housing2Api setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public Housing2Api setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public Housing2Api setStart_price(String start_price) {
        this.start_price = start_price;
        return this;
    }

    public Housing2Api setEnd_price(String end_price) {
        this.end_price = end_price;
        return this;
    }

    public Housing2Api setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public Housing2Api setScreen_id(String screen_id) {
        this.screen_id = screen_id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room_kang/getList";
    }
}
