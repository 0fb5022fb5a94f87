// Stand-in for EasyHttp (com.hjq.http): reported when the server answers with an error status.
package com.hjq.http.exception;

import okhttp3.Response;

public final class ResponseException extends HttpException {

    private final Response mResponse;

    public ResponseException(String message, Response response) {
        super(message);
        mResponse = response;
    }

    public Response getResponse() {
        return mResponse;
    }
}
