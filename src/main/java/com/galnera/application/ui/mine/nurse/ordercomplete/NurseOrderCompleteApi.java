/*
 * Requests app version details from api/index/getversion and sends no fields. The nested Bean
 * receives the reply. It keeps every value as a string and converts the two numeric values to int
 * only when they are read.
 */
package com.galnera.application.ui.mine.nurse.ordercomplete;

import com.hjq.http.config.IRequestApi;

public class NurseOrderCompleteApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/getversion";
    }

    /**
     * Holds the reply as the server's strings: download URL, package name, update notes, the force
     * flag and the version code.
     */
    public static class Bean {
        //apk下载地址
        private String apk_url;

        //apk名称
        private String apk_name;

        //更新日志
        private String apk_desc;

        //是否强制更新
        private String is_force;

        private String version_code;

        /**
         * Parses the stored string. On null or non-numeric text it prints the stack trace and
         * returns 0. For example, "1" gives 1, while "" or null gives 0, which reads as not
         * forced.
         */
        public int getIs_force() {
            try {
                return Integer.parseInt(is_force);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }

        }

        public void setIs_force(String is_force) {
            this.is_force = is_force;
        }

        public String getApk_url() {
            return apk_url;
        }

        public void setApk_url(String apk_url) {
            this.apk_url = apk_url;
        }

        public String getApk_name() {
            return apk_name;
        }

        public void setApk_name(String apk_name) {
            this.apk_name = apk_name;
        }

        public String getApk_desc() {
            return apk_desc;
        }

        public void setApk_desc(String apk_desc) {
            this.apk_desc = apk_desc;
        }

        /**
         * Uses the same parsing but falls back to 1 instead of 0. For example, "25" gives 25, and
         * null or "abc" gives 1.
         */
        public int getVersion_code() {
            try {
                return Integer.parseInt(version_code);
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

        public void setVersion_code(String version_code) {
            this.version_code = version_code;
        }
    }
}
