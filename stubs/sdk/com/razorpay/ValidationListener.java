package com.razorpay;

import java.util.Map;

/**
 * Stand-in for the Razorpay custom-UI SDK's validation callback, which no registry here serves:
 * told whether a payment's fields are complete.
 */
public interface ValidationListener {
    void onValidationError(Map<String, String> error);

    void onValidationSuccess();
}
