/*
 * Request object for api/user_address/edit; it has the same fields and setters as the add request
 * plus id, set through setId. Each setter overwrites one field and returns this so calls chain.
 */
package com.galnera.application.ui.mine.address.add;

import com.hjq.http.config.IRequestApi;

public final class EditAddressApi implements IRequestApi {

    /**
     * Identifies which address the edit applies to; the other fields carry the new values.
     */
    private String id;
    private String name;
    private String mobile;
    private String province_id;
    private String city_id;
    private String area_id;
    private String address;
    /**
     * A primitive int, so if setIs_default is never called the value is 0, not null.
     */
    private int is_default;

    public EditAddressApi setId(String id) {
        this.id = id;
        return this;
    }


    public EditAddressApi setName(String name) {
        this.name = name;
        return this;
    }
    public EditAddressApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }
    public EditAddressApi setProvince_id(String province_id) {
        this.province_id = province_id;
        return this;
    }
    public EditAddressApi setCity_id(String city_id) {
        this.city_id = city_id;
        return this;
    }

    public EditAddressApi setArea_id(String area_id) {
        this.area_id = area_id;
        return this;
    }

    public EditAddressApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public EditAddressApi setIs_default(int is_default) {
        this.is_default = is_default;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_address/edit";
    }
}
