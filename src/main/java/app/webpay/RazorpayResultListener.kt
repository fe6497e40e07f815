/*
 * Turns Razorpay's payment outcome into the WebViewActivity's result and closes it. Success
 * returns RESULT_OK with the payment ID and an empty razor_pay extra. Error code 5 returns
 * RESULT_OK with the parsed error description in razor_pay. Any other code, or any exception,
 * calls WebViewActivity.onPaymentFailed.
 */
package app.webpay

import android.app.Activity
import android.content.Intent
import com.domaininstance.data.model.Razorpayparser
import com.domaininstance.view.webview.WebViewActivity
import com.google.gson.Gson
import com.razorpay.PaymentResultListener

class RazorpayResultListener(private val activity: WebViewActivity) : PaymentResultListener {

    /**
     * @param code error code from Razorpay's response
     * @param description error description from Razorpay's response
     */
    override fun onPaymentError(code: Int, description: String) {
        try {
            val _intent = Intent()
            // Only code 5 has its description parsed as JSON into Razorpayparser; if parsing or
            // reading the error description throws, the catch reports failure instead.
            if (code == 5) {
                val mRazorpayparser = Gson().fromJson(description, Razorpayparser::class.java)
                _intent.putExtra("razor_pay", mRazorpayparser.error.description)
                activity.setResult(Activity.RESULT_OK, _intent)
                activity.finish()
            } else {
                WebViewActivity.onPaymentFailed(activity);
            }
        } catch (e: Exception) {
            WebViewActivity.onPaymentFailed(activity);
        }
    }


    /**
     * @param razorpayPaymentId payment ID from Razorpay's response
     */
    override fun onPaymentSuccess(razorpayPaymentId: String) {
        val _intent = Intent()
        _intent.putExtra("razorpayPaymentId", razorpayPaymentId)
        _intent.putExtra("razor_pay", "")
        activity.setResult(Activity.RESULT_OK, _intent)
        activity.finish()
    }
}
