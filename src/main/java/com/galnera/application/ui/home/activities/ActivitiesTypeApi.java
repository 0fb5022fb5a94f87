/*
 * Request for the activity type list with no parameters; each reply Bean gives a tab its title and
 * the id handed on to the list that tab shows.
 */
package com.galnera.application.ui.home.activities;

import com.hjq.http.config.IRequestApi;

/**
 * Activity types, one tab each. id is a String because it is handed on as "activity_type" and
 * read back with getString.
 */
public final class ActivitiesTypeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/activity/typeList";
    }

    public static final class Bean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
