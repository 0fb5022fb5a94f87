/*
 * Describes a paged request for the user's delivery addresses and one address row of its reply.
 * The caller sets the page through the chained setPage. Each row carries the contact, the joined
 * address and the default flag.
 */
package com.galnera.application.ui.mine.address;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;

/**
 * One page of the user's delivery addresses.
 */
public final class MyAddressApi implements IRequestApi {
    private int page;

    public MyAddressApi setPage(int page) {
        this.page = page;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_address/getList";
    }

    /**
     * Serializable, because a picked address is handed back to the caller as the "address" extra.
     */
    public static final class Bean implements Serializable {
        private String id;
        private String name;
        private String mobile;
        private String full_address;
        /**
         * An int flag, as the reply gives it, not a boolean.
         */
        private int is_default;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFull_address() {
            return full_address;
        }

        public int getIs_default() {
            return is_default;
        }
    }
}
