/*
 * Request that deletes an activity booking, identified by the id passed to setId.
 */
package com.galnera.application.ui.home.activities.my;

import com.hjq.http.config.IRequestApi;

public final class CancelActivitiesApi implements IRequestApi {

    private String id;

    public CancelActivitiesApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity_order/del";
    }
}
