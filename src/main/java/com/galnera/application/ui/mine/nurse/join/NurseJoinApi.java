/*
 * Request object for api/nurse/enter holding name, phone, des and images as strings, each filled
 * by its own setter that returns this. images is one string field, not a list.
 */
package com.galnera.application.ui.mine.nurse.join;

import com.hjq.http.config.IRequestApi;

public final class NurseJoinApi implements IRequestApi {

    private String name;
    private String phone;
    private String des;
    private String images;

    public NurseJoinApi setName(String name) {
        this.name = name;
        return this;
    }

    public NurseJoinApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public NurseJoinApi setDes(String des) {
        this.des = des;
        return this;
    }

    public NurseJoinApi setImages(String images) {
        this.images = images;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse/enter";
    }
}
