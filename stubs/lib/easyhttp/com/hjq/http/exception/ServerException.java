// Stand-in for EasyHttp (com.hjq.http): reported when the server could not be reached or failed.
package com.hjq.http.exception;

public final class ServerException extends HttpException {

    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
