/*
 * Request that saves a booking for an activity. Each setter fills one parameter and returns this
 * for chaining.
 */
package com.galnera.application.ui.home.activities.appointment;

import com.hjq.http.config.IRequestApi;

public final class AppointmentApi implements IRequestApi {

    /**
     * id and activity_id are separate parameters; each stays null unless its setter is called.
     */
    private String id;
    private String activity_id;
    private String name;
    private String mobile;
    private String address;

    public AppointmentApi setId(String id) {
        this.id = id;
        return this;
    }

    public AppointmentApi setActivity_id(String activity_id) {
        this.activity_id = activity_id;
        return this;
    }

    public AppointmentApi setName(String name) {
        this.name = name;
        return this;
    }

    public AppointmentApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AppointmentApi setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity_order/save";
    }
}
