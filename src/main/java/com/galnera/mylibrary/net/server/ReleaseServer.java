/*
 * Gives EasyHttp the request host by reading the server URL from a new ApiService.
 */
package com.galnera.mylibrary.net.server;

import com.hjq.http.config.IRequestServer;

/**
 * 默认生产环境
 */
public class ReleaseServer implements IRequestServer {

    @Override
    public String getHost() {
        return new ApiService().getSERVER_URL();
    }
}
