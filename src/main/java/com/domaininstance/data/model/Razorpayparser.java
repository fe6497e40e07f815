package com.domaininstance.data.model;

/** A declined payment's reason, as the payment service gives it. */
public class Razorpayparser {
    /**
     * Null when the payment service's reply has no error object.
     */
    public Error error;

    public static class Error {
        public String description;
    }
}
