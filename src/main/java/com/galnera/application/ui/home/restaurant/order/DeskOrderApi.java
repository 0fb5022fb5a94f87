/*
 * Builds the booking quote request for one table item, named by canteen_item_id, and describes its
 * reply. The reply gathers the restaurant info, the user's details, the order figures, the item's
 * title and the coupons that can be applied. UserInfoBean and OrderBean reuse the house-order
 * shapes from MyHouseOrderApi unchanged. InfoBean is also the base of RestaurantApi's list
 * entries, so its four fields are shared by the list, detail and quote replies.
 */
package com.galnera.application.ui.home.restaurant.order;

import com.galnera.application.ui.home.marketing.order.MyHouseOrderApi;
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

        public UserInfoBean getUser_info() {
            return user_info;
        }

        public OrderBean getOrder() {
            return order;
        }

        public ItemBean getItem() {
            return item;
        }

        public List<CouponApi.Bean> getCoupon() {
            return coupon;
        }

        /**
         * Not final, because RestaurantApi.Bean.ListBean extends it. Making it final would break
         * that list entry and the detail Bean built on it.
         */
        public static class InfoBean {
            private String title;
            private String average_price;
            private String des;
            private String distance;

            public String getTitle() {
                return title;
            }

            public String getAverage_price() {
                return average_price;
            }

            public String getDes() {
                return des;
            }

            public String getDistance() {
                return distance;
            }
        }

        /**
         * These empty subclasses keep this reply's types distinct, while all their fields come
         * from MyHouseOrderApi.Bean.
         */
        public static final class UserInfoBean extends MyHouseOrderApi.Bean.UserInfoBean {}

        public static final class OrderBean extends MyHouseOrderApi.Bean.OrderBean {}

        public static final class ItemBean {
            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
