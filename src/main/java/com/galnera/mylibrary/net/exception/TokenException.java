/*
 * An HttpException subtype for token failures, kept apart from ResultException so the two can be
 * told apart by type.
 */
package com.galnera.mylibrary.net.exception;

import com.hjq.http.exception.HttpException;

/**
 * The server rejected the token: the user is not logged in, or the login has expired.
 */
public final class TokenException extends HttpException {

    public TokenException(String message) {
        super(message);
    }
}
