/*
 * Request with no parameters, posted to api/project/typeList. Each reply entry pairs an int id
 * with a category's display name.
 */
package com.galnera.application.ui.mine.wallet.payment;

import com.hjq.http.config.IRequestApi;

/**
 * The service categories (服务类别) that can be paid for.
 */
public final class FuWuLeiBieApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/project/typeList";
    }

    public static final class Bean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
