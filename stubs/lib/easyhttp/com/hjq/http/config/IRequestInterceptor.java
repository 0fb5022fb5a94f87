// Stand-in for EasyHttp (com.hjq.http): lets the app add parameters and headers to every request.
package com.hjq.http.config;

import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpParams;
import com.hjq.http.request.HttpRequest;

public interface IRequestInterceptor {

    /** Called on each request after its parameters are collected and before it is sent. */
    default void interceptArguments(HttpRequest<?> httpRequest, HttpParams params, HttpHeaders headers) {}
}
