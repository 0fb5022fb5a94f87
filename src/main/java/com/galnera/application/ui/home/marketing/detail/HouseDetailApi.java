/*
 * Describes the room-detail request and the shape of its reply. The id, lat and lng fields are the
 * parameters sent to api/room/detail. Bean, InfoBean, FacilitySetBean and ValueBean mirror the
 * nested JSON that comes back. Each setter returns the same object, so a caller builds the request
 * in one chain. HouseDetail2ViewModel also reads another endpoint's reply into these classes, so a
 * field changed here changes what both requests can read.
 */
package com.galnera.application.ui.home.marketing.detail;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One room by id; lat and lng (may be empty) let the server work out the distance.
 */
public final class HouseDetailApi implements IRequestApi {

    private String id;
    private String lat;
    private String lng;

    public HouseDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    public HouseDetailApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public HouseDetailApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/detail";
    }

    /**
     * Also the reply of HouseDetail2Api (senior-care housing).
     */
    public static final class Bean {
        /**
         * Everything the screen shows sits under the info key; a reply without that key leaves
         * this null.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * The room or house. bed_type "1" is a single bed, is_breakfast "1" includes breakfast (as in
         * HousingApi.ListBean); content is HTML.
         */
        public static final class InfoBean {
            private String title;
            /**
             * Image addresses in the order the server sends them; null when the key is missing, so
             * callers check before iterating.
             */
            private List<String> images;
            /**
             * The price is text, not a number, so any arithmetic needs parsing first.
             */
            private String sale_price;
            private String user_num;
            /**
             * Kept as text, so compare with "1", not the int 1; MyHouseOrderApi's InfoBean holds
             * the same key as an int.
             */
            private String bed_type;
            private String room_size;
            private String is_breakfast;
            private String address;
            private String content;
            /**
             * Facilities grouped by label; for example, a reply with one group of two entries
             * gives facility_set.get(0).getValue().size() == 2.
             */
            private List<FacilitySetBean> facility_set;

            public String getTitle() {
                return title;
            }

            public List<String> getImages() {
                return images;
            }

            public String getSale_price() {
                return sale_price;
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

            public String getAddress() {
                return address;
            }

            public String getContent() {
                return content;
            }

            public List<FacilitySetBean> getFacility_set() {
                return facility_set;
            }

            /**
             * One group of facilities: its label and the facilities in it.
             */
            public static final class FacilitySetBean {
                private String label;
                private List<ValueBean> value;

                public String getLabel() {
                    return label;
                }

                public List<ValueBean> getValue() {
                    return value;
                }

                /**
                 * Only the facility's name is read; any other keys the server sends for an entry
                 * are dropped.
                 */
                public static final class ValueBean {
                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }
        }
    }
}
