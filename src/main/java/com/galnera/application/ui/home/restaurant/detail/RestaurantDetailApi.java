/*
 * Builds the request for one restaurant by id, with lat and lng, and describes its reply. The Bean
 * extends RestaurantApi.Bean.ListBean, so it carries the list entry's id, image, title, average
 * price, description and distance. It adds the items list that RestaurantDetailActivity hands to
 * its adapter.
 */
package com.galnera.application.ui.home.restaurant.detail;

import com.galnera.application.ui.home.restaurant.RestaurantApi;
import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * One restaurant with its bookable table items.
 */
public final class RestaurantDetailApi implements IRequestApi {
    private String id;
    private String lat;
    private String lng;

    public RestaurantDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public RestaurantDetailApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public RestaurantDetailApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/detail";
    }

    public static final class Bean extends RestaurantApi.Bean.ListBean {
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * num is the number of tables, hav_num those already booked; status 1 can be booked.
         */
        public static final class ItemsBean {
            /**
             * This item id, not the restaurant's id, is what the detail screen passes on as the
             * "id" extra to DeskOrderActivity.
             */
            private String id;
            private String title;
            private String des;
            /**
             * The counts and status are ints, unlike price, so a key missing from the reply reads
             * as 0. For example, hav_num 3 with num 10 means three of ten tables are taken.
             */
            private int hav_num;
            private int num;
            private String price;
            private int status;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDes() {
                return des;
            }

            public int getHav_num() {
                return hav_num;
            }

            public int getNum() {
                return num;
            }

            public String getPrice() {
                return price;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
