/*
 * A checked exception that pairs an error message with an integer code, read through getCode.
 */
package com.quaratia.android.app.domain;

public class ApiError extends Exception {

    private final int code;

    public ApiError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
