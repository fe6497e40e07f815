package com.domaininstance.utils;

/** A failed request's code and its error: a string resource id or a ready-made text. */
public class ErrorHandler {
    public final int reqType;
    /**
     * An Object, so one field holds either an Integer resource id or a String.
     */
    private final Object error;

    public ErrorHandler(int requestCode, Object error) {
        this.reqType = requestCode;
        this.error = error;
    }

    public Object getError() {
        return error;
    }
}
