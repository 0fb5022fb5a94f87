/*
 * An immutable value that pairs a result code with a message for the user, both set once in the
 * constructor.
 */
package com.galnera.mylibrary.utils.pay;

/**
 * The outcome of a payment: code 0 paid, 1 failed, -2 cancelled, with a message for the user.
 */
public class PayEvent {

    private final int code;
    private final String msg;

    public PayEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
