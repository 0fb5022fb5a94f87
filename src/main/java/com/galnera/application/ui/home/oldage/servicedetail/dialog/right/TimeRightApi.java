/*
 * Requests a page of time slots for one day, given as the date parameter, and reads each slot's
 * name and taken flag.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog.right;

import com.hjq.http.config.IRequestApi;

/**
 * Time slots of the day given in date (a name from TimeLeftApi).
 */
public final class TimeRightApi implements IRequestApi {
    private int page;
    private String date;

    public TimeRightApi setPage(int page) {
        this.page = page;
        return this;
    }

    public TimeRightApi setDate(String date) {
        this.date = date;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/timeList";
    }

    /**
     * checked true means the slot is taken.
     */
    public static final class Bean {
        private String name;
        /**
         * Filled only from the reply, since there is no setter; a missing key leaves null, which
         * is not true.
         */
        private Boolean checked;

        public String getName() {
            return name;
        }

        public Boolean getChecked() {
            return checked;
        }
    }
}
