/*
 * Describes the version request for EasyHttp: getApi gives the path that is appended to the server
 * address, and Bean holds the data part of the reply.
 */
package com.galnera.mylibrary.demo.activity;

import com.hjq.http.config.IRequestApi;

/**
 * The demo's plain data request: the app version info from api/index/getversion, of which the
 * demo screen shows the package name and description.
 */
public final class DemoApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/index/getversion";
    }

    /**
     * The fields keep the reply's snake_case JSON keys as their names, so renaming one breaks
     * parsing unless a SerializedName is added.
     */
    public static final class Bean {
        //apk名称
        private String apk_name;

        //更新日志
        private String apk_desc;

        public String getApk_name() {
            return apk_name;
        }

        public String getApk_desc() {
            return apk_desc;
        }
    }
}
