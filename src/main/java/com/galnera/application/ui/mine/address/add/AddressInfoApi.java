/*
 * Describes the request for one saved address, chosen with setId, and the reply that fills the
 * edit form. The reply gives each of the three region levels twice, once as an id and once as a
 * name, along with address and the default flag.
 */
package com.galnera.application.ui.mine.address.add;

import com.hjq.http.config.IRequestApi;

/**
 * Detail of one delivery address, to fill the form when it is edited.
 */
public final class AddressInfoApi implements IRequestApi {
    private String id;

    public AddressInfoApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_address/detail";
    }

    public static final class Bean {
        private String name;
        private String mobile;
        /**
         * The ids come back as strings here, while MyAddressBean keeps them as ints. Moving one
         * into the other takes a parse, which throws NumberFormatException on a value that is not
         * a number.
         */
        private String province_id;
        private String city_id;
        private String area_id;
        private String province_name;
        private String city_name;
        private String area_name;
        private String address;
        /**
         * An int flag, in the same form as is_default in MyAddressApi.Bean.
         */
        private int is_default;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince_id() {
            return province_id;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getAddress() {
            return address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
