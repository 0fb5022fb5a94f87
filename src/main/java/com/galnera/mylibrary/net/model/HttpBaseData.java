/*
 * The JSON reply fills the private fields by name. Callers should test the code with
 * isRequestSucceed and isTokenFailure rather than comparing numbers themselves.
 */
package com.galnera.mylibrary.net.model;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope every reply comes in: {"code": int, "msg": "...", "data": T}. Code 1 means the
 * request succeeded; TOKEN_FAILURE means the token is missing or no longer valid, and
 * RequestHandler then asks the user to log in again. Any other code is a failure whose message
 * is shown to the user.
 */
public class HttpBaseData<T> {

    /** The business code of a successful request. */
    public static final int SUCCEED = 1;
    /** The business code of a missing or expired token. */
    public static final int TOKEN_FAILURE = 401;

    private int code;

    /**
     * A server that sends its text under "message" fills the same field. If both keys appear, Gson
     * keeps the one it reads last.
     */
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;

    /**
     * T is the type the callback declares, for example HttpBaseData<MutableList<Demo2Api.Bean>>. A
     * missing "data" key leaves it null.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isRequestSucceed() {
        return code == SUCCEED;
    }

    public boolean isTokenFailure() {
        return code == TOKEN_FAILURE;
    }
}
