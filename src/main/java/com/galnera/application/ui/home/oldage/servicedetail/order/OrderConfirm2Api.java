/*
 * Builds the quote request for booking a service and holds the reply it is read into. A caller
 * chains setServe_id, setAddress_id and setHour, then sends the request to the path getApi
 * returns. The Bean carries the service being shown, the order price and the delivery address.
 * Each setter returns this, so the calls can be chained in any order.
 */
package com.galnera.application.ui.home.oldage.servicedetail.order;

import com.galnera.application.ui.home.shop.order.api.OrderConfirmApi;
import com.hjq.http.config.IRequestApi;

/**
 * Quote for booking a service: hour is the quantity (days or hours by charge_role).
 * An empty address_id asks for the user's default address.
 */
public final class OrderConfirm2Api implements IRequestApi {
    private String serve_id;
    private String address_id;
    private String hour;

    public OrderConfirm2Api setServe_id(String serve_id) {
        this.serve_id = serve_id;
        return this;
    }

    public OrderConfirm2Api setAddress_id(String address_id) {
        this.address_id = address_id;
        return this;
    }

    public OrderConfirm2Api setHour(String hour) {
        this.hour = hour;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_order/confirm";
    }

    public static final class Bean {
        private ServeBean serve;
        /**
         * The total as the server formats it. Nothing here parses it or does arithmetic with it.
         */
        private String order_price;
        private AddressBean address;

        public ServeBean getServe() {
            return serve;
        }

        public String getOrder_price() {
            return order_price;
        }

        public AddressBean getAddress() {
            return address;
        }

        public static class ServeBean {
            private String image;
            private String name;
            private String des;
            private String price;
            private String charge_role;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getDes() {
                return des;
            }

            public String getPrice() {
                return price;
            }

            public String getCharge_role() {
                return charge_role;
            }
        }

        /**
         * Adds no fields. It reuses the id, name, mobile and full_address of
         * OrderConfirmApi.Bean.AddressBean unchanged, so both quote replies share one address
         * shape.
         */
        public static final class AddressBean extends OrderConfirmApi.Bean.AddressBean {}
    }
}
