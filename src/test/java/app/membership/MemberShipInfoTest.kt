/*
 * Logs a member in and opens home so the profile is fetched, then checks the membership screen's
 * name and expiry texts. It also checks that the auto-renew link both changes the member's
 * AUTORENEW value on the server and rewrites the link text.
 */
package app.membership

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import com.defencematrimony.R
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.view.payment.MemberShipInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MemberShipInfoTest {

    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun theMembershipShowsAndItsLinkSwitchesAutoRenew() {
        logIn("D100001", "arjun123")
        // Home is built first and the static HomeScreenActivity.profileInfo is waited on, so the
        // profile is in place before MemberShipInfo is created.
        Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
        idleUntil { HomeScreenActivity.profileInfo != null }
        val screen = Robolectric.buildActivity(MemberShipInfo::class.java).setup().get()
        assertEquals("Your Gold membership", screen.findViewById<TextView>(R.id.membershipName).text.toString())
        assertEquals("Expires in 45 days", screen.findViewById<TextView>(R.id.membershipValidity).text.toString())
        val autoRenew = screen.findViewById<TextView>(R.id.autoRenewText)
        assertEquals(screen.getString(R.string.auto_renew_on, screen.getString(R.string.auto_renew_turn_off)), autoRenew.text.toString())
        (autoRenew.text as Spanned).getSpans(0, autoRenew.text.length, ClickableSpan::class.java)[0].onClick(autoRenew)
        // There are two waits: first the server record must hold AUTORENEW "0", then the text must
        // name the turn-on action. The final assert checks the full auto_renew_off wording.
        idleUntil { standIn.server.member("D100001")!!["AUTORENEW"] == "0" }
        idleUntil { autoRenew.text.toString().contains(screen.getString(R.string.auto_renew_turn_on)) }
        assertEquals(screen.getString(R.string.auto_renew_off, screen.getString(R.string.auto_renew_turn_on)), autoRenew.text.toString())
    }
}
