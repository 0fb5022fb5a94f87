/*
 * Request for the room list's price filter ranges, with a page set by setPage; each reply ListBean
 * is one start-to-end range with a checked flag that the app toggles through its only setter.
 */
package com.galnera.application.ui.home.marketing.adapter;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Price ranges offered as filter chips on the room list. Prices are whole numbers as text;
 * checked is only set on the app side.
 */
public final class PriceRangeApi implements IRequestApi {

    /**
     * Stays 0 unless setPage is called.
     */
    private int page;

    public PriceRangeApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/room/priceRange";
    }

    public static final class Bean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static final class ListBean {
            private String start_price;
            private String end_price;
            /**
             * A primitive boolean, so every range starts unchecked until setChecked is called.
             */
            private boolean checked;

            public String getStart_price() {
                return start_price;
            }

            public String getEnd_price() {
                return end_price;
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
