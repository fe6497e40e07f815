/*
 * Sends a tracking call and a user-segment update, but only once none of the three payment-related
 * activities (Gateway, JuspayGateway, WebViewActivity) is running. Each run checks all three
 * activities and does nothing if any one of them is still up, so a repeating schedule keeps
 * polling until the payment screens are gone.
 */
package app.payment

import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.ui.activities.Gateway
import com.domaininstance.ui.activities.JuspayGateway
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.view.payment.Payment_Cards_new
import com.domaininstance.view.webview.WebViewActivity

import com.tracking.sdk.api.EventTracker

import java.util.TimerTask

class PaymentStatusTimerTask(val paymentActivity: Payment_Cards_new) : TimerTask() {
    override fun run() {
        // The first two checks pass the application context while the web view check passes the
        // activity itself, and all three results must be false for the reporting block to run.
        if (!CommonUtilities.getInstance().isActivityRunning(paymentActivity.applicationContext, Gateway::class.java)!! && !CommonUtilities.getInstance().isActivityRunning(paymentActivity.applicationContext, JuspayGateway::class.java)!!
            && !CommonUtilities.getInstance().isActivityRunning(paymentActivity, WebViewActivity::class.java)!!) {
            // Report to Gamooga once no payment screen is running
            CommonServiceCodes.getInstance().GamoogaApiCall(paymentActivity.applicationContext, "Payment")
            // The segment update sends 1 together with the stored number of payments and tag, both
            // read from shared preferences at the moment the task fires, not when it was created.
            EventTracker.instance.updateUserSegment(1, Constants.MATRIID, Constants.LOGIN_DOMAIN_NAME,
                    SharedPreferenceData.getInstance().getDataInSharedPreferences(paymentActivity, Constants.NUMBEROFPAYMENTS),
                    SharedPreferenceData.getInstance().getDataInSharedPreferences(paymentActivity, Constants.GAMOOGATAG))
        }
    }
}
