// Stand-in for EasyHttp (com.hjq.http): base of the exceptions a failed request reports.
package com.hjq.http.exception;

public class HttpException extends Exception {

    private String mMessage;

    public HttpException(String message) {
        super(message);
        mMessage = message;
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
        mMessage = message;
    }

    /** Replaces the message reported by getMessage(). */
    public void setMessage(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
