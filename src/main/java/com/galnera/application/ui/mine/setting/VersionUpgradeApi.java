/*
 * Reuses the request of NurseOrderCompleteApi unchanged and supplies only its own reply types.
 * Bean holds the android object, and AndroidBean adds the version name to the fields it inherits
 * from NurseOrderCompleteApi.Bean.
 */
package com.galnera.application.ui.mine.setting;

import com.galnera.application.ui.mine.nurse.ordercomplete.NurseOrderCompleteApi;

/**
 * The version check: the request NurseOrderCompleteApi makes (api/index/getversion), read through the
 * android part of the reply, which describes the Android package.
 */
public final class VersionUpgradeApi extends NurseOrderCompleteApi {

    public static final class Bean {
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }
    }

    public static final class AndroidBean extends NurseOrderCompleteApi.Bean {
        //版本名称
        private String android_update_version;

        public String getAndroid_update_version() {
            return android_update_version;
        }
    }
}
