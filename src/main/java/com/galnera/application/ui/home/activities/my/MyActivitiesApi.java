/*
 * Request for the user's activity sign-ups one page at a time. Each reply Bean describes one
 * sign-up: the contact name and mobile, the booking and activity times, and its status as both a
 * number and a label.
 */
package com.galnera.application.ui.home.activities.my;

import com.hjq.http.config.IRequestApi;

/**
 * The user's activity sign-ups, paged, 10 a page.
 */
public final class MyActivitiesApi implements IRequestApi {

    private int page;
    /**
     * There is no setter, so every request asks for 10 items; setParameters changes only page.
     */
    private int limit = 10;

    public MyActivitiesApi setParameters(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity_order/getList";
    }

    /**
     * One sign-up. order_status above 1 means it can no longer be cancelled; order_status_text is
     * its label.
     */
    public static final class Bean {
        private String id;
        private String image;
        private String title;
        private String name;
        private String mobile;
        private String create_time;
        private String activity_time;
        /**
         * An int, so a missing status reads as 0, which under the rule above still counts as
         * cancellable.
         */
        private int order_status;
        private String order_status_text;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }
    }
}
