/*
 * Request for one page of activities, with a nested Bean for each item in the reply. The setters
 * return this for chaining, and EasyHttp sends the object's fields as the request parameters.
 */
package com.galnera.application.ui.home.activities;

import com.hjq.http.config.IRequestApi;

public final class ActivitiesApi implements IRequestApi {
    /**
     * Stays 0 unless setPage is called.
     */
    private int page;
    /**
     * Page size is fixed at 10; there is no setter for it.
     */
    private int limit = 10;
    /**
     * Null unless setActivity_type is called.
     */
    private String activity_type;

    public ActivitiesApi setActivity_type(String activity_type) {
        this.activity_type = activity_type;
        return this;
    }

    public ActivitiesApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity/getList";
    }

    /**
     * One item of the list reply. Its names keep the server's snake_case keys, which the JSON
     * parser matches by name, so renaming a field or accessor breaks parsing.
     */
    public static final class Bean{

        private String id;
        private String title;
        private String image;
        private String full_address;
        private String activity_time;
        /**
         * is_end and is_join arrive as int flags, not booleans.
         */
        private int is_end;
        private int is_join;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getFull_address() {
            return full_address;
        }

        public void setFull_address(String full_address) {
            this.full_address = full_address;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public void setActivity_time(String activity_time) {
            this.activity_time = activity_time;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public int getIs_join() {
            return is_join;
        }

        public void setIs_join(int is_join) {
            this.is_join = is_join;
        }
    }
}
