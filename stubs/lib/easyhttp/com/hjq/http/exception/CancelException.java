// Stand-in for EasyHttp (com.hjq.http): reported when the request was cancelled.
package com.hjq.http.exception;

public final class CancelException extends HttpException {

    public CancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
