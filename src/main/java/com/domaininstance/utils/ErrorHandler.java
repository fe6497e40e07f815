package com.domaininstance.utils;

/** A failed request's error: a string resource id or a ready-made text. No caller reads the request code back. */
public class ErrorHandler {
    private final Object error;

    public ErrorHandler(int requestCode, Object error) {
        this.error = error;
    }

    public Object getError() {
        return error;
    }
}
