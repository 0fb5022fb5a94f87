/*
 * Builds the paged room-list request and describes its reply. The non-null fields of HousingApi
 * become the parameters. page comes from setPage, limit is fixed at 10 with no setter, and lat,
 * lng, the price range and orderBy are optional. The reply is a single list under the list key,
 * each entry a ListBean whose values are all text.
 */
package com.galnera.application.ui.home.marketing.housing;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Room list, paged, 10 a page. Unset (null) filters are not sent. orderBy: 1 recommended,
 * 2 distance, 3 price.
 */
public final class HousingApi implements IRequestApi {

    /**
     * A primitive, so it is always sent; it is 0 until setPage is called.
     */
    private int page;
    private int limit = 10;
    private String lat;
    private String lng;
    /**
     * Both bounds are text and either may be set alone; for example, calling only
     * setStart_price("100") sends start_price=100 and no end_price.
     */
    private String start_price;
    private String end_price;
    /**
     * Text, not an int, so distance order is set with "2", not 2.
     */
    private String orderBy;

    public HousingApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HousingApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public HousingApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    public HousingApi setStart_price(String start_price) {
        this.start_price = start_price;
        return this;
    }

    public HousingApi setEnd_price(String end_price) {
        this.end_price = end_price;
        return this;
    }

    public HousingApi setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/getList";
    }

    /**
     * Also the reply of Housing2Api (senior-care housing).
     */
    public static final class Bean {
        /**
         * Null when the reply has no list key, so callers check before counting entries.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One room. bed_type "1" is a single bed, is_breakfast "1" includes breakfast; distance is
         * display text.
         */
        public static final class ListBean {
            private String id;
            private String image;
            private String title;
            private String user_num;
            private String bed_type;
            private String room_size;
            private String is_breakfast;
            private String sale_price;
            private String original_price;
            private String distance;

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getTitle() {
                return title;
            }

            public String getUser_num() {
                return user_num;
            }

            public String getBed_type() {
                return bed_type;
            }

            public String getRoom_size() {
                return room_size;
            }

            public String getIs_breakfast() {
                return is_breakfast;
            }

            public String getSale_price() {
                return sale_price;
            }

            public String getOriginal_price() {
                return original_price;
            }

            public String getDistance() {
                return distance;
            }
        }
    }
}
