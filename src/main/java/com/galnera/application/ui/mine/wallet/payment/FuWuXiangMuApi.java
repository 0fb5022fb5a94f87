/*
 * Builds the item-list request for EasyHttp: project_type_id is sent to api/project/getList, and
 * each item's id, name and price are read into Bean.
 */
package com.galnera.application.ui.mine.wallet.payment;

import com.hjq.http.config.IRequestApi;

/**
 * The service items (服务项目) of one category, each with its price.
 */
public final class FuWuXiangMuApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/project/getList";
    }

    //项目类别
    private String project_type_id;

    public FuWuXiangMuApi setProject_type_id(String project_type_id) {
        this.project_type_id = project_type_id;
        return this;
    }

    public static final class Bean {
        private int id;
        private String name;
        private String price;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * The price is a string as sent; parse it before using it in a sum.
         */
        public String getPrice() {
            return price;
        }
    }
}
