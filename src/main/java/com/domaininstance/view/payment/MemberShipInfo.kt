/*
 * Shows the plan name and days left from the profile held by HomeScreenActivity, with a sentence
 * whose link turns auto-renew on or off. The link is a MembershipLinkSpan over the model, and this
 * activity observes both the model and a ViewResultNotifier. An "ARONOFF" notice sends request 309
 * asking for the opposite state. A successful reply commits that state on screen and in the shared
 * profile, then redraws the sentence.
 */
package com.domaininstance.view.payment

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.membership.MembershipLinkSpan
import app.ui.viewresult.ViewResultNotifier
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.CommonParser
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.utils.CommonResult
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.viewmodel.payment.MemberShipInfoModel
import java.util.Observable
import java.util.Observer

/** The paid member's membership, from the profile, with the auto-renew switch (request 309). */
class MemberShipInfo : AppCompatActivity(), Observer {

    private val model = MemberShipInfoModel()
    private val notifier = ViewResultNotifier()
    /**
     * "1" means on; any other value is shown as off.
     */
    private var autoRenew = "0"
    /**
     * The state sent in the last request; it is applied only when the reply succeeds, so a failed
     * request leaves the screen unchanged.
     */
    private var asked = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.membership_info)
        val cookie = HomeScreenActivity.profileInfo.COOKIEINFO
        findViewById<TextView>(R.id.membershipName).text = getString(R.string.membership_plan, cookie.MEMBERSHIPNAME)
        findViewById<TextView>(R.id.membershipValidity).text = getString(R.string.membership_expires, cookie.VALIDDAYSLEFT)
        // A missing AUTORENEW counts as off.
        autoRenew = cookie.AUTORENEW ?: "0"
        model.addObserver(this)
        notifier.addObserver(this)
        showAutoRenew()
    }

    private fun showAutoRenew() {
        val link = getString(if (autoRenew == "1") R.string.auto_renew_turn_off else R.string.auto_renew_turn_on)
        val text = SpannableString(getString(if (autoRenew == "1") R.string.auto_renew_on else R.string.auto_renew_off, link))
        // The span covers only the link's words inside the full sentence; for example, an
        // 8-character link found at 20 spans 20 to 28.
        val start = text.indexOf(link)
        text.setSpan(MembershipLinkSpan(model), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.autoRenewText).apply {
            setText(text)
            // LinkMovementMethod makes the span respond to taps.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    override fun update(observable: Observable?, data: Any?) {
        if (data == "ARONOFF") {
            // Flips the current state: "1" asks for "0", and anything else asks for "1".
            asked = if (autoRenew == "1") "0" else "1"
            // The values follow the field order of 309: MATRIID, then AUTORENEW.
            val params = WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID, asked), 309)
            // The notifier is the callback, so the reply returns to update as a CommonResult.
            RetrofitConnect.getInstance().AddToEnqueue(notifier.apiServices.getCommonAPI(UrlGenerator.getRetrofitRequestUrlForPost(309), params), notifier, 309)
        } else if (data is CommonResult && data.status == 1) {
            val reply = RetrofitConnect.getInstance().dataConvertor(data.response, CommonParser::class.java)
            // A failed code shows ERRORDESC and keeps the old state.
            if (reply.RESPONSECODE != "200") return CommonUtilities.getInstance().displayToastMessage(reply.ERRORDESC, this)
            autoRenew = asked
            // Also written to the shared profile, so reopening the screen shows the new state.
            HomeScreenActivity.profileInfo.COOKIEINFO.AUTORENEW = asked
            showAutoRenew()
        } else if (data is CommonResult) {
            // Any other status is reported as a network failure.
            CommonUtilities.getInstance().displayToastMessage(getString(R.string.network_msg), this)
        }
    }
}
