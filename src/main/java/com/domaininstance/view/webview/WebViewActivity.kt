package com.domaininstance.view.webview

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.webpay.PaymentValidationListener
import app.webpay.WebPageClient
import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.UrlGenerator
import com.razorpay.Razorpay
import org.json.JSONObject

/**
 * A web page: the one at "pageURL" or "landingUrls" (under its "title" when one is given), else policyId 1
 * the terms, 2 the privacy policy, 5 safe matrimony, from the server's pages;
 * or, with a "payload", the payment of a plan, whose result goes back to the screen that asked.
 */
open class WebViewActivity : AppCompatActivity() {

    var razorpay: Razorpay? = null
    lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = intent.getStringExtra("payload")
        // With a payload there is no content view and webView stays uninitialised, so touching it
        // throws.
        if (payload != null) {
            razorpay = Razorpay(this)
            val payment = JSONObject(payload)
            // The payload is checked before payment; the listener gets the outcome.
            razorpay!!.validateFields(payment, PaymentValidationListener(this, payment))
            return
        }
        webView = WebView(this)
        setContentView(webView)
        // The last true lets back cancel the dialog; WebPageClient gets it to dismiss.
        val progress = ProgressDialog.show(this, null, getString(R.string.loading_msg), true, true)
        webView.webViewClient = WebPageClient(this, progress)
        intent.getStringExtra("title")?.let { title = it }
        // Order: pageURL, then landingUrls, then a server page. With no policyId the terms load;
        // policyId 2 gives base + "pages/privacy".
        webView.loadUrl(intent.getStringExtra("pageURL") ?: intent.getStringExtra("landingUrls")
            ?: UrlGenerator.getRetrofitBaseUrl(0) + "pages/" + PAGES[intent.getIntExtra("policyId", 1)])
    }

    companion object {
        private val PAGES = mapOf(1 to "terms", 2 to "privacy", 5 to "safematrimony")

        /** The payment failed: the member is told so, and the screen closes. */
        @JvmStatic
        fun onPaymentFailed(activity: WebViewActivity) {
            CommonUtilities.getInstance().displayToastMessage(activity.getString(R.string.payment_failed), activity)
            // Payment_Cards_new shows payment_failed for this result.
            activity.setResult(Activity.RESULT_CANCELED)
            activity.finish()
        }
    }
}
