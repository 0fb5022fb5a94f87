// Stand-in for EasyHttp (com.hjq.http): reported when the network is unavailable.
package com.hjq.http.exception;

public final class NetworkException extends HttpException {

    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
