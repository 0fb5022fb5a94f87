package com.galnera.application.ui.home.restaurant.detail;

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

    public static final class Bean {
        private String id;
        private String image;
        private String title;
        private String des;
        private String average_price;
        private String distance;
        private List<ItemsBean> items;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public String getAverage_price() {
            return average_price;
        }

        public void setAverage_price(String average_price) {
            this.average_price = average_price;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * num is the number of tables, hav_num those already booked; status 1 can be booked.
         */
        public static final class ItemsBean {
            private String id;
            private String title;
            private String des;
            private int hav_num;
            private int num;
            private String price;
            private int status;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public int getHav_num() {
                return hav_num;
            }

            public void setHav_num(int hav_num) {
                this.hav_num = hav_num;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
