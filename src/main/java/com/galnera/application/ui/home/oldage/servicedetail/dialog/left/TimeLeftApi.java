/*
 * Requests a page of bookable days; each Bean holds a day name and a checked flag kept on this
 * side.
 */
package com.galnera.application.ui.home.oldage.servicedetail.dialog.left;

import com.hjq.http.config.IRequestApi;

/**
 * Days that can be booked.
 */
public final class TimeLeftApi implements IRequestApi {
    private int page;

    public TimeLeftApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/nurse_serve/dateList";
    }

    /**
     * checked marks the chosen day on this side only; the server does not send it.
     */
    public static final class Bean {
        private String name;
        /**
         * A Boolean object, so an unset day reads null; ServiceDetailActivity compares with ==
         * true, so null counts as not chosen.
         */
        private Boolean checked;

        public String getName() {
            return name;
        }

        public Boolean getChecked() {
            return checked;
        }

        public void setChecked(Boolean checked) {
            this.checked = checked;
        }
    }
}
