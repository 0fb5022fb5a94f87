/*
 * Requests app settings and sends no parameters. The nested Bean holds the reply: two URL strings
 * and one status flag.
 */
package com.galnera.application.ui.mine.setting;

import com.hjq.http.config.IRequestApi;

public final class SettingApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/index/setting";
    }

    /**
     * Reply holder. Each field is declared after its getter and setter, and none is set by
     * default.
     */
    public static final class Bean {

        public String getHlwyy_url() {
            return hlwyy_url;
        }

        public void setHlwyy_url(String hlwyy_url) {
            this.hlwyy_url = hlwyy_url;
        }

        private String hlwyy_url;

        public String getDtgl_url() {
            return dtgl_url;
        }

        public void setDtgl_url(String dtgl_url) {
            this.dtgl_url = dtgl_url;
        }

        private String dtgl_url;

        /**
         * The flag is a boxed Boolean and stays null until set, so unboxing it to a boolean
         * without a null check throws.
         */
        public Boolean getStaff_mobile_submit_status() {
            return staff_mobile_submit_status;
        }

        public void setStaff_mobile_submit_status(Boolean staff_mobile_submit_status) {
            this.staff_mobile_submit_status = staff_mobile_submit_status;
        }

        private Boolean staff_mobile_submit_status;
    }
}
