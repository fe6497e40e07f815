package com.domaininstance.utils;

/** Tells observers to show or hide the progress of a request. */
public class ProgressHandler {
    /**
     * True to show the progress, false to hide it.
     */
    public final boolean showHide;

    public ProgressHandler(boolean showHide) {
        this.showHide = showHide;
    }
}
