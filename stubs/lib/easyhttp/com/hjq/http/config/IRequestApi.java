// Stand-in for EasyHttp (com.hjq.http): an API description; its fields are the request parameters.
package com.hjq.http.config;

public interface IRequestApi {

    /** Path of the API, appended to the server host. */
    String getApi();
}
