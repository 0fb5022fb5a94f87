/*
 * Wraps a reply whose code is not HttpBaseData.SUCCEED in an HttpException subtype, keeping the
 * server's message and the parsed envelope in mData.
 */
package com.galnera.mylibrary.net.exception;

import com.galnera.mylibrary.net.model.HttpBaseData;
import com.hjq.http.exception.HttpException;

/**
 * The server answered, but with a business code other than success; the message is the
 * server's, and the exception carries the whole reply.
 */
public final class ResultException extends HttpException {

    /**
     * The wildcard lets replies of any data type share this exception.
     */
    private final HttpBaseData<?> mData;

    public ResultException(String message, HttpBaseData<?> data) {
        super(message);
        mData = data;
    }
}
