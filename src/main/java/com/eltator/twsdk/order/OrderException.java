/*
 * Checked exception carrying an int error code; the one-argument constructor builds the message
 * from it, e.g. 3 gives "error code 3".
 */
package com.eltator.twsdk.order;

public class OrderException extends Exception {
    private final int errorCode;

    public OrderException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public OrderException(int errorCode) {
        this("error code " + errorCode, errorCode);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
