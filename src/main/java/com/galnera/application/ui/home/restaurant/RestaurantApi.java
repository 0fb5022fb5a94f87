/*
 * Builds a paged, sorted request for nearby restaurants and describes the list it returns. Each
 * list entry extends DeskOrderApi.Bean.InfoBean, so it inherits title, average price, description
 * and distance and adds only id and image. RestaurantDetailApi.Bean extends this entry again to
 * add the table items.
 */
package com.galnera.application.ui.home.restaurant;

import com.galnera.application.ui.home.restaurant.order.DeskOrderApi;
import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * Restaurants near lat/lng. orderBy: 1 recommended, 2 distance, 3 price; sort is the
 * distance direction, 1 near to far, 2 far to near.
 */
public final class RestaurantApi implements IRequestApi {
    private int page;
    private String lat;
    private String lng;
    /**
     * orderBy and sort are sent as text, not numbers. For example, "2" and "1" ask for distance
     * order, nearest first.
     */
    private String orderBy;
    private String sort;

    public RestaurantApi setPage(int page) {
        this.page = page;
        return this;
    }

    public RestaurantApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public RestaurantApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public RestaurantApi setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public RestaurantApi setSort(String sort) {
        this.sort = sort;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/getList";
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * This class is not final because RestaurantDetailApi.Bean extends it. The inherited
         * InfoBean fields fill the title and description line on both the list and the detail
         * screen.
         */
        public static class ListBean extends DeskOrderApi.Bean.InfoBean {
            private String id;
            private String image;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
