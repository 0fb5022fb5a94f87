package com.galnera.application.ui.home.activities.my;

import com.hjq.http.config.IRequestApi;

/**
 * The user's activity sign-ups, paged, 10 a page.
 */
public final class MyActivitiesApi implements IRequestApi {

    private int page;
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
        private int order_status;
        private String order_status_text;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public void setActivity_time(String activity_time) {
            this.activity_time = activity_time;
        }

        public int getOrder_status() {
            return order_status;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public void setOrder_status_text(String order_status_text) {
            this.order_status_text = order_status_text;
        }
    }
}
