/*
 * Immutable holder of a pay result code and message, both set once in the constructor.
 */
package com.eltator.twsdk.model;

public class PayResult {
    private final int code;
    private final String message;

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
