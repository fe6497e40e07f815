/*
 * Shows the plan and price from the intent and offers two ways to pay. Paying online turns the
 * price into a JSON payload for WebViewActivity, and onActivityResult writes the outcome into
 * paymentStatus. Paying by bank puts a PaymentDetailsFragment, given the intent's bank details,
 * into the bankDetails container. The status timer exists only between onResume and onPause.
 */
package com.domaininstance.view.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.payment.PaymentDetailsFragment
import app.payment.PaymentStatusTimerTask
import com.defencematrimony.R
import com.domaininstance.view.webview.WebViewActivity
import org.json.JSONObject
import java.util.Timer

/**
 * A plan's price and the two ways to pay it: online, through WebViewActivity's payment, or by bank
 * transfer, with the bank details. While it shows, a timer ticks PaymentStatusTimerTask.
 */
class Payment_Cards_new : AppCompatActivity() {

    /**
     * Non-null only while the activity is resumed. A cancelled java.util.Timer cannot take new
     * tasks, so each resume makes a fresh one.
     */
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_cards)
        findViewById<TextView>(R.id.cardsPlan).text = getString(R.string.plan_to_pay, intent.getStringExtra("plan"), intent.getStringExtra("price"))
        findViewById<View>(R.id.payOnline).setOnClickListener {
            // The price extra must be a whole number. It is sent in the smallest currency unit, so
            // "499" becomes 49900 paise.
            val payload = JSONObject().put("amount", intent.getStringExtra("price")!!.toInt() * 100).put("currency", "INR")
                .put("description", intent.getStringExtra("plan")).put("productid", intent.getStringExtra("productid"))
            startActivityForResult(Intent(this, WebViewActivity::class.java).putExtra("payload", payload.toString()), PAYMENT)
        }
        findViewById<View>(R.id.payByBank).setOnClickListener {
            // Uses replace rather than add, so a second tap swaps in a new fragment instead of
            // stacking another.
            supportFragmentManager.beginTransaction().replace(R.id.bankDetails, PaymentDetailsFragment().apply {
                arguments = Bundle().apply { putString("PaymentDetails", intent.getStringExtra("PaymentDetails")) }
            }).commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first tick comes after 5 seconds, then one every 5 seconds, on the Timer's own
        // background thread.
        timer = Timer().apply { schedule(PaymentStatusTimerTask(this@Payment_Cards_new), TICK, TICK) }
    }

    override fun onPause() {
        timer?.cancel()
        timer = null
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val paymentId = data?.getStringExtra("razorpayPaymentId")
        // There are three outcomes. OK with a payment id shows that id in the paid text. OK
        // without one shows the "razor_pay" extra as it is. Any other code, such as the cancel
        // that WebViewActivity.onPaymentFailed sets, shows the failure text.
        findViewById<TextView>(R.id.paymentStatus).text = when {
            resultCode == Activity.RESULT_OK && !paymentId.isNullOrEmpty() -> getString(R.string.payment_paid, paymentId)
            resultCode == Activity.RESULT_OK -> data?.getStringExtra("razor_pay")
            else -> getString(R.string.payment_failed)
        }
    }

    companion object {
        private const val PAYMENT = 1
        private const val TICK = 5000L
    }
}
