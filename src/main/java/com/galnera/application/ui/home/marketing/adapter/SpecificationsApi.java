/*
 * Request for the housing list's specification filters, with a page set by setPage; each reply
 * ListBean is one option with an id, a display name and a checked flag the app toggles.
 */
package com.galnera.application.ui.home.marketing.adapter;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * House specifications offered as filter chips on the senior-care housing list; the chosen id is
 * sent as screen_id. checked is only set on the app side.
 */
public final class SpecificationsApi implements IRequestApi {

    /**
     * Stays 0 unless setPage is called.
     */
    private int page;

    public SpecificationsApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room_kang/screenList";
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static final class ListBean {
            private String id;
            private String name;
            /**
             * Starts false for every option, so nothing is preselected until setChecked runs.
             */
            private boolean checked;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean getChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
