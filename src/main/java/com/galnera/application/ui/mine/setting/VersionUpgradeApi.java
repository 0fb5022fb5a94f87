package com.galnera.application.ui.mine.setting;

import com.hjq.http.config.IRequestApi;

/**
 * Requests the latest app version from api/index/getversion. The android part of the reply
 * describes the Android package.
 */
public final class VersionUpgradeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/getversion";
    }

    public static final class Bean {
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }
    }

    public static final class AndroidBean {
        //apk下载地址
        private String apk_url;

        //apk名称
        private String apk_name;

        //更新日志
        private String apk_desc;

        //版本名称
        private String android_update_version;

        //是否强制更新
        private String is_force;

        private String version_code;

        /**
         * Returns 0 when is_force is null or not an integer.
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

        public String getAndroid_update_version() {
            return android_update_version;
        }

        public void setAndroid_update_version(String android_update_version) {
            this.android_update_version = android_update_version;
        }

        /**
         * Falls back to 1 when version_code is null or not an integer.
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
