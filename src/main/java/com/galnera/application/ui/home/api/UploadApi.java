/*
 * Request that uploads one file under a chosen server path. Both values are set through chained
 * setters before the request is sent, and the reply reports where the file was stored.
 */
package com.galnera.application.ui.home.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

/**
 * File upload. The File field makes the request multipart; path is the name the file is stored
 * under on the server (e.g. "health/xxx.jpg").
 */
public final class UploadApi implements IRequestApi {

    /**
     * Stays null unless setFile is called.
     */
    private File file;
    private String path;

    public UploadApi setFile(File file) {
        this.file = file;
        return this;
    }

    public UploadApi setPath(String path) {
        this.path = path;
        return this;
    }

    @Override
    public String getApi() {
        return "api/common/upload";
    }

    /**
     * url is the stored path, fullurl the address it can be loaded from.
     */
    public static final class Bean {
        private String url;
        private String fullurl;

        public String getUrl() {
            return url;
        }

        public String getFullurl() {
            return fullurl;
        }
    }
}
