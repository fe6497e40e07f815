/*
 * Covers the web view screen in the two modes chosen by extras. A policyId loads a page from the
 * server and hands tel: and mailto: links to other apps. A payload runs a payment through Razorpay
 * and finishes with a result for the caller. The web view client is taken from the view's shadow
 * and its callbacks are called directly. The @After step turns Razorpay's static pay switch back
 * off.
 */
package app.webpay

import android.app.Activity
import android.content.Intent
import app.login.StandInServerRule
import com.defencematrimony.R
import com.domaininstance.view.webview.WebViewActivity
import com.razorpay.Razorpay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {

    @get:Rule
    val standIn = StandInServerRule()

    @After
    fun declineAgain() = Razorpay.willPay(false)

    /**
     * Each test adds its own extras through the lambda. setup() runs the screen to resumed, by
     * which time it has loaded its page or submitted its payment.
     */
    private fun open(extra: Intent.() -> Unit) = Robolectric.buildActivity(WebViewActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).apply(extra)).setup().get()

    @Test
    fun aPolicyPageLoadsAndItsPhoneAndMailLinksLeaveTheApp() {
        val page = open { putExtra("policyId", 2) }
        // policyId 2 loads the pages/privacy path under the server's URL.
        assertEquals(standIn.server.url() + "pages/privacy", shadowOf(page.webView).lastLoadedUrl)
        val client = shadowOf(page.webView).webViewClient
        client.onPageFinished(page.webView, standIn.server.url() + "pages/privacy")
        // Once the page finishes, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // tel: and mailto: links leave as ACTION_DIAL and ACTION_SENDTO intents. A link to a
        // server page stays in the web view.
        client.shouldOverrideUrlLoading(page.webView, "tel:18002003001")
        shadowOf(page).nextStartedActivity.let { assertEquals(Intent.ACTION_DIAL to "tel:18002003001", it.action to it.data.toString()) }
        client.shouldOverrideUrlLoading(page.webView, "mailto:help@example.com")
        assertEquals(Intent.ACTION_SENDTO, shadowOf(page).nextStartedActivity.action)
        client.shouldOverrideUrlLoading(page.webView, standIn.server.url() + "pages/terms")
        assertEquals(standIn.server.url() + "pages/terms", shadowOf(page.webView).lastLoadedUrl)
    }

    @Test
    fun aPhoneOrMailLinkWithNoAppForItShowsTheErrorMessage() {
        val page = open { putExtra("policyId", 2) }
        // checkActivities(true) makes starting an intent that no activity resolves throw. The
        // screen answers that case with the common error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val client = shadowOf(page.webView).webViewClient
        for (link in listOf("tel:18002003001", "mailto:help@example.com")) {
            ShadowToast.reset()
            client.shouldOverrideUrlLoading(page.webView, link)
            assertEquals(page.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aPaymentIsDeclinedPaidOrFailsAndTheResultGoesBack() {
        // This payload has all three fields validateFields checks, so it passes validation. The
        // decline then still finishes with RESULT_OK, with the reason in razor_pay.
        val payment = """{"amount": 550000, "currency": "INR", "description": "Gold"}"""
        val declined = open { putExtra("payload", payment) }
        assertEquals(Activity.RESULT_OK, shadowOf(declined).resultCode)
        assertEquals("The payment was declined.", shadowOf(declined).resultIntent.getStringExtra("razor_pay"))
        Razorpay.willPay(true)
        // A paid submit puts the payment id in razorpayPaymentId and an empty razor_pay. The id's
        // number comes from Razorpay's static counter of paid submits.
        val paid = open { putExtra("payload", payment) }
        assertEquals("pay_standin1", shadowOf(paid).resultIntent.getStringExtra("razorpayPaymentId"))
        assertEquals("", shadowOf(paid).resultIntent.getStringExtra("razor_pay"))
        // Without currency and description, validateFields reports an error. The screen then
        // cancels and shows the payment_failed toast.
        val failed = open { putExtra("payload", """{"amount": 550000}""") }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).resultCode)
        assertEquals(failed.getString(R.string.payment_failed), ShadowToast.getTextOfLatestToast())
    }
}
