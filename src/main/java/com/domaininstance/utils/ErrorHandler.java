package com.domaininstance.utils;

/** A failed request: its code and the error, a string resource id or a ready-made text. */
public class ErrorHandler {
    private final int requestCode;
    private final Object error;

    public ErrorHandler(int requestCode, Object error) {
        this.requestCode = requestCode;
        this.error = error;
    }

    public Object getError() {
        return error;
    }
}
