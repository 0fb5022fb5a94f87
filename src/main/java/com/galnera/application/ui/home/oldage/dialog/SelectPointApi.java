/*
 * Requests a page of service points, with optional coordinates, and reads each point's id, name,
 * image and address.
 */
package com.galnera.application.ui.home.oldage.dialog;

import com.hjq.http.config.IRequestApi;

/**
 * Service points (branches), nearest first when lat and lng are given.
 */
public final class SelectPointApi implements IRequestApi {
    /**
     * There is no limit field, so the page size is whatever the server uses.
     */
    private int page;
    /**
     * Text like the other coordinate fields; left null, and so not sent, when never set.
     */
    private String lat;
    private String lng;

    public SelectPointApi setPage(int page) {
        this.page = page;
        return this;
    }

    public SelectPointApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public SelectPointApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/branchList";
    }

    public static final class Bean {
        /**
         * Kept as text, the same type as the branch_id that the home and caregiver requests take.
         */
        private String id;
        private String name;
        private String image;
        private String address;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getAddress() {
            return address;
        }
    }
}
