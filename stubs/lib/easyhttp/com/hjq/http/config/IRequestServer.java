// Stand-in for EasyHttp (com.hjq.http): the server every API path is resolved against.
package com.hjq.http.config;

public interface IRequestServer {

    /** Base URL, ending in "/". */
    String getHost();
}
