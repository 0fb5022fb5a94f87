/*
 * Request for one activity's detail, keyed by the id given to the chained setter; the reply Bean
 * carries the images, title, time, address, HTML content and two status flags.
 */
package com.galnera.application.ui.home.activities.detail;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * One activity by id, for its detail and sign-up screens.
 */
public final class ActivitiesDetailApi implements IRequestApi {

    /**
     * Stays null if setId is never called.
     */
    private String id;

    public ActivitiesDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/activity/detail";
    }

    /**
     * content is HTML. is_end and is_join are 1 when the activity is over or the user has already
     * signed up, as in ActivitiesApi.Bean.
     */
    public static final class Bean {
        private String id;
        private String title;
        /**
         * May be null when the reply has no images; ActivitiesDetailActivity replaces a null list
         * with an empty one.
         */
        private List<String> activity_images;
        private String full_address;
        private String activity_time;
        private String content;
        /**
         * These are plain ints, so a flag missing from the reply reads as 0, meaning not ended and
         * not joined.
         */
        private int is_end;
        private int is_join;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getActivity_images() {
            return activity_images;
        }

        public String getFull_address() {
            return full_address;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public String getContent() {
            return content;
        }

        public int getIs_end() {
            return is_end;
        }

        public int getIs_join() {
            return is_join;
        }
    }
}
