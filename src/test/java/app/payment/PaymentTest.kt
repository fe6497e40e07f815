/*
 * Drives the membership purchase flow under Robolectric. A logged-in member opens the plan offers
 * screen for a product id and taps Pay. The card screen is then built from the intent that tap
 * started. The tests check the plan tabs and benefits, the bank-transfer details, an online
 * payment whose result comes back from a web page screen, and the status timer task's logging. The
 * Razorpay pay switch is static and card screens pile up during a test, so the @After step resets
 * the switch to decline and pauses every card screen built.
 */
package app.payment

import android.content.Intent
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import app.login.viewAt
import com.defencematrimony.R
import com.domaininstance.ui.activities.PaymentOffersActivityNew
import com.domaininstance.view.payment.Payment_Cards_new
import com.domaininstance.view.webview.WebViewActivity
import com.razorpay.Razorpay
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    @get:Rule
    val standIn = StandInServerRule()

    /** The card screens opened, whose payment timers stop when the test ends. */
    private val cardScreens = ArrayList<ActivityController<Payment_Cards_new>>()

    @After
    fun declineAgain() {
        // willPay sets a static flag. Without this reset, a test that turns payments on would
        // leave later tests in the same JVM paid instead of declined.
        Razorpay.willPay(false)
        cardScreens.forEach { it.pause() }
    }

    private fun row(list: RecyclerView, position: Int) = list.viewAt(position)

    /** The plans, as the menu's special offer opens them, then Pay for the plan on show. */
    private fun plans(): PaymentOffersActivityNew {
        // setup() below runs the screen straight through to resumed, so the login has to happen
        // before the activity is built.
        logIn("D100002", "priya123")
        // The paymentproductid extra picks the plan the screen opens on. With platinum20, the
        // PLATINUM tab at position 1 is the one shown selected in the first test.
        val offers = Robolectric.buildActivity(PaymentOffersActivityNew::class.java,
            Intent().putExtra("paymentproductid", "platinum20")).setup().get()
        // Waits until the tab list has an adapter, so callers never read the tabs before they are
        // filled.
        idleUntil { offers.findViewById<RecyclerView>(R.id.planTabs).adapter != null }
        return offers
    }

    private fun cards(offers: PaymentOffersActivityNew): Payment_Cards_new {
        // Under Robolectric, tapping Pay only records the started intent. Nothing opens the next
        // screen by itself.
        offers.findViewById<View>(R.id.planPay).performClick()
        // The card screen is built by hand from that recorded intent, so it gets the extras the
        // offers screen put in it. Its controller is kept so the @After step can pause it.
        return Robolectric.buildActivity(Payment_Cards_new::class.java, shadowOf(offers).nextStartedActivity).setup().also { cardScreens.add(it) }.get()
    }

    @Test
    fun theTabsShowEachPlansOfferBenefitsAndPrice() {
        val offers = plans()
        val tabs = offers.findViewById<RecyclerView>(R.id.planTabs)
        val benefits = offers.findViewById<RecyclerView>(R.id.planBenefits)
        // Tab 1 is the plan the screen opened on. It is shown in white as the selected tab, with
        // its offer line.
        assertEquals("PLATINUM", row(tabs, 1).findViewById<TextView>(R.id.txtPlan).text.toString())
        assertEquals(Color.WHITE, row(tabs, 1).findViewById<TextView>(R.id.txtPlan).currentTextColor)
        assertEquals("20% OFF TODAY", row(tabs, 1).findViewById<TextView>(R.id.txtOffer).text.toString())
        // The opened plan lists four benefits, and row 2 is the third of them.
        assertEquals(4, benefits.adapter!!.itemCount)
        assertEquals("Profile highlighted", row(benefits, 2).findViewById<TextView>(R.id.txtBenefit).text.toString())
        // Picking tab 0 moves the white text to it and turns tab 1 black. It also swaps the price
        // and benefits to that plan: Rs. 5500 with three benefits. The idle lets the click's
        // posted work run.
        row(tabs, 0).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals(Color.WHITE, row(tabs, 0).findViewById<TextView>(R.id.txtPlan).currentTextColor)
        assertEquals(Color.BLACK, row(tabs, 1).findViewById<TextView>(R.id.txtPlan).currentTextColor)
        assertEquals("Rs. 5500", offers.findViewById<TextView>(R.id.planPrice).text.toString())
        assertEquals(3, benefits.adapter!!.itemCount)
    }

    @Test
    fun theBankTransferShowsTheBankDetails() {
        val cards = cards(plans())
        assertEquals("Platinum membership: Rs. 9900", cards.findViewById<TextView>(R.id.cardsPlan).text.toString())
        // Choosing bank transfer shows the account name and the IFSC code.
        cards.findViewById<View>(R.id.payByBank).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("Matrimony Services Ltd", cards.findViewById<TextView>(R.id.tvAccName).text.toString())
        assertEquals("EXMP0000123", cards.findViewById<TextView>(R.id.tvifsccode).text.toString())
    }

    @Test
    fun anOnlinePaymentIsDeclinedUnlessThePaymentServicePays() {
        val cards = cards(plans())
        // One round trip. Pay online starts the payment page for a result, and the page is built
        // from that intent and does its work during setup. Its result code and intent are then
        // handed back to the card screen as if the page had finished.
        fun pay(): String {
            cards.findViewById<View>(R.id.payOnline).performClick()
            val payment = shadowOf(cards).nextStartedActivityForResult
            val page = Robolectric.buildActivity(WebViewActivity::class.java, payment.intent).setup().get()
            // receiveResult takes the original request intent to match the pending request. The
            // code and data are read from the page's shadow after setup.
            shadowOf(cards).receiveResult(payment.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
            return cards.findViewById<TextView>(R.id.paymentStatus).text.toString()
        }
        // With the flag off, Razorpay.submit reports error 5 with a JSON reason. The status shows
        // the same text as that reason's description.
        assertEquals("The payment was declined.", pay())
        Razorpay.willPay(true)
        // A paid submit returns pay_standin plus a static counter that keeps counting across the
        // whole JVM, so only the prefix is checked.
        assertEquals(true, pay().startsWith("Paid. Your payment id is pay_standin"))
    }

    @Test
    fun theTimerReportsOnlyWhenNoPaymentPageIsInFront() {
        val cards = cards(plans())
        // The task is run directly on the test thread instead of being scheduled. With no payment
        // page open, it logs one Payment message under Gamooga and one EventTracker entry.
        PaymentStatusTimerTask(cards).run()
        assertEquals(listOf("Payment"), ShadowLog.getLogsForTag("Gamooga").map { it.msg })
        assertEquals(1, ShadowLog.getLogsForTag("EventTracker").size)
        // Building a policy page puts a WebViewActivity in front. After that, a second run adds no
        // Gamooga log, so the count stays at 1.
        Robolectric.buildActivity(WebViewActivity::class.java, Intent().putExtra("policyId", 1)).setup()
        PaymentStatusTimerTask(cards).run()
        assertEquals(1, ShadowLog.getLogsForTag("Gamooga").size)
    }
}
