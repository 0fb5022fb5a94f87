package com.galnera.application.ui.home.restaurant.order;

import com.galnera.application.ui.mine.coupon.CouponApi;
import com.hjq.http.config.IRequestApi;
import java.util.List;

/**
 * Quote for booking one table item.
 */
public final class DeskOrderApi implements IRequestApi {
    private String canteen_item_id;
    private String lat;
    private String lng;

    public DeskOrderApi setCanteen_item_id(String canteen_item_id) {
        this.canteen_item_id = canteen_item_id;
        return this;
    }

    public DeskOrderApi setLat(String lat) {
        this.lat = lat;
        return this;
    }

    public DeskOrderApi setLng(String lng) {
        this.lng = lng;
        return this;
    }

    @Override
    public String getApi() {
        return "api/canteen/orderConfirm";
    }

    public static final class Bean {
        private InfoBean info;
        private UserInfoBean user_info;
        private OrderBean order;
        private ItemBean item;
        private List<CouponApi.Bean> coupon;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public void setUser_info(UserInfoBean user_info) {
            this.user_info = user_info;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public ItemBean getItem() {
            return item;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        public void setCoupon(List<CouponApi.Bean> coupon) {
            this.coupon = coupon;
        }

        public static final class InfoBean {
            private String title;
            private String average_price;
            private String des;
            private String distance;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAverage_price() {
                return average_price;
            }

            public void setAverage_price(String average_price) {
                this.average_price = average_price;
            }

            public String getDes() {
                return des;
            }

            public void setDes(String des) {
                this.des = des;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }

        public static final class UserInfoBean {
            private String phone;

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }

        public static final class OrderBean {
            private String order_price;
            private String score_price;
            private String total_price;

            public String getOrder_price() {
                return order_price;
            }

            public void setOrder_price(String order_price) {
                this.order_price = order_price;
            }

            public String getScore_price() {
                return score_price;
            }

            public void setScore_price(String score_price) {
                this.score_price = score_price;
            }

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }
        }

        public static final class ItemBean {
            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
