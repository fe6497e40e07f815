package com.razorpay;

import android.app.Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Razorpay custom-UI SDK, which no registry here serves. It is a billing service:
 * it checks that a payment names its amount, currency and description, and then declines it (error 5,
 * with the reason as JSON), unless a test's own call to willPay has set it to pay, when it answers
 * paid with a payment id.
 */
public class Razorpay {

    private static boolean pays = false;
    private static int payments = 0;

    public Razorpay(Activity activity) {
    }

    /** For a test's own use only: the next payments are paid (true) or declined (false). */
    public static void willPay(boolean pay) {
        pays = pay;
    }

    public void validateFields(JSONObject payload, ValidationListener listener) {
        Map<String, String> missing = new HashMap<>();
        for (String field : new String[]{"amount", "currency", "description"}) {
            if (!payload.has(field)) missing.put("field", field);
        }
        if (missing.isEmpty()) listener.onValidationSuccess();
        else listener.onValidationError(missing);
    }

    /**
     * This answers at once by the willPay flag, unlike Razorpay, which charges through its
     * servers.
     */
    public void submit(JSONObject payload, PaymentResultListener listener) {
        if (pays) listener.onPaymentSuccess("pay_standin" + (++payments));
        else listener.onPaymentError(5, "{\"error\":{\"description\":\"The payment was declined.\"}}");
    }
}
