/*
 * Request object for api/user_address/add, filled through one chainable setter per field before
 * the request is sent. String fields that are never set stay null, while is_default, being an int,
 * starts at 0.
 */
package com.galnera.application.ui.mine.address.add;

import com.hjq.http.config.IRequestApi;

public final class AddAddressApi implements IRequestApi {

    private String name;
    private String mobile;
    /**
     * The province, city and area ids are held as strings, so whatever text the caller passes is
     * kept as given.
     */
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    /**
     * A primitive int can never be null, so if setIs_default is not called the value is 0.
     */
    private int is_default;



    public AddAddressApi setName(String name) {
        this.name = name;
        return this;
    }
    public AddAddressApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
    public AddAddressApi setProvince_id(String province_id) {
        this.province_id = province_id;
        return this;
    }
    public AddAddressApi setCity_id(String city_id) {
        this.city_id = city_id;
        return this;
    }

    public AddAddressApi setArea_id(String area_id) {
        this.area_id = area_id;
        return this;
    }

    public AddAddressApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public AddAddressApi setIs_default(int is_default) {
        this.is_default = is_default;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_address/add";
    }
}
