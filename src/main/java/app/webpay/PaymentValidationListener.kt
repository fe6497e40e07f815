package app.webpay

import com.domaininstance.view.webview.WebViewActivity
import com.razorpay.ValidationListener
import org.json.JSONObject

/**
 * Validation listener for the Razorpay payment payload; submits the payload on success.
 * Called with either success or error.
 */
class PaymentValidationListener(private val activity: WebViewActivity, private val payload: JSONObject) : ValidationListener {

    /**
     * Any validation error, whatever its map holds, is treated as a failed payment.
     */
    override fun onValidationError(error: Map<String,String>) {
        WebViewActivity.onPaymentFailed(activity)
    }
    override fun onValidationSuccess() {
        try {
            // Throws if razorpay is null; that and any submit error are reported as a failed
            // payment.
            activity.razorpay!!.submit(payload, RazorpayResultListener(activity))
        }catch (e: Exception) {
            WebViewActivity.onPaymentFailed(activity);
        }
    }
}
