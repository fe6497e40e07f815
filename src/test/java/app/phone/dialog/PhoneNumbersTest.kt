/*
 * Exercises the view-phone-number flow on another member's profile. A logged-in member taps View
 * number and gets a popup fragment tagged phonepopup that shows the monthly counts. Confirming it
 * has one of three outcomes: a call popup tagged makecallpopup opens, a request goes to the
 * number's owner, or the view is refused with a dialog or toast. The helpers find the dialog
 * fragments by tag and click inside their dialogs, idling the main looper after each click. Server
 * member records are changed in place to reach each case, and openProfile is called again after
 * such a change so the profile is rebuilt.
 */
package app.phone.dialog

import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.view.reportabuse.PhonecallReportAbuse
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PhoneNumbersTest {

    @get:Rule
    val standIn = StandInServerRule()
    /**
     * Reassigned by every openProfile call. All helpers read the latest profile, so fragments from
     * an earlier profile are no longer looked at.
     */
    private lateinit var profile: ViewProfileActivity

    /** Logs in and opens the other member's profile, as a conversation card does. */
    private fun openProfile(id: String, password: String, other: String) {
        logIn(id, password)
        profile = Robolectric.buildActivity(ViewProfileActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity::class.java).putExtra("matriId", other)).setup().get()
        // Waits until the View number button is enabled, so the test's tap does not land on a
        // disabled button.
        idleUntil { profile.findViewById<View>(R.id.vpViewNumber).isEnabled }
        // Drops the intents started while the profile opened. Later, nextStartedActivity then
        // returns the dial or report intent and not an earlier one.
        shadowOf(profile).clearNextStartedActivities()
    }

    /**
     * Returns null once the dialog is dismissed and removed, which is how the tests check that a
     * popup closed.
     */
    private fun fragment(tag: String) = profile.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    private fun text(tag: String, id: Int) = fragment(tag)!!.dialog!!.findViewById<TextView>(id).text.toString()

    private fun click(tag: String, id: Int) {
        fragment(tag)!!.dialog!!.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun openPopup() {
        profile.findViewById<View>(R.id.vpViewNumber).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Returns the server's live record for the member, read and written by key (for example
     * NUMBERSLEFT) to set up each case.
     */
    private fun member(id: String) = standIn.server.member(id)!!

    @Test
    fun thePopupShowsTheCountsAndTheLimitWhenNoneAreLeft() {
        openProfile("D100001", "arjun123", "D100002")
        assertEquals("Priya Nair", profile.findViewById<TextView>(R.id.vpName).text.toString())
        openPopup()
        // A fresh month shows 20 numbers left and 0 viewed.
        assertEquals("Phone numbers left this month: 20", text("phonepopup", R.id.numbersLeftText))
        assertEquals("Phone numbers viewed this month: 0", text("phonepopup", R.id.numbersViewedText))
        assertEquals("View the phone number of Priya Nair?", text("phonepopup", R.id.contentText))
        // View later closes the popup, so the fragment lookup returns null.
        click("phonepopup", R.id.View_later)
        assertEquals(null, fragment("phonepopup"))
        // With no numbers left and the privilege value set to 9, the reopened popup shows the
        // Monthly Count left wording and a visible refresh line.
        member("D100001")["NUMBERSLEFT"] = "0"
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(profile, "UserSpecialPriv", "9")
        openProfile("D100001", "arjun123", "D100002")
        openPopup()
        assertEquals("Monthly Count left* - 0", text("phonepopup", R.id.numbersLeftText))
        assertEquals(View.VISIBLE, fragment("phonepopup")!!.dialog!!.findViewById<View>(R.id.refreshText).visibility)
    }

    @Test
    fun viewingANumberCountsItAndTheCallPopupDialsTheChosenOne() {
        openProfile("D100001", "arjun123", "D100002")
        openPopup()
        click("phonepopup", R.id.view_btn)
        idleUntil { fragment("makecallpopup") != null }
        // Viewing one number takes the count from 20 to 19.
        assertEquals("19", member("D100001")["NUMBERSLEFT"])
        assertEquals("Mobile: +919800020001", text("makecallpopup", R.id.primaryOption))
        assertEquals("Parent's mobile: +919800020002", text("makecallpopup", R.id.secondaryOption))
        // Choosing the parent's number before Call now makes the dial intent use it:
        // tel:+919800020002.
        click("makecallpopup", R.id.secondaryOption)
        click("makecallpopup", R.id.tvBtnCallNow)
        shadowOf(profile).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:+919800020002", it.data.toString())
        }
        val report = fragment("makecallpopup")!!.dialog!!.findViewById<TextView>(R.id.reportText)
        (report.text as Spanned).getSpans(0, report.text.length, ClickableSpan::class.java)[0].onClick(report)
        assertEquals(PhonecallReportAbuse::class.java.name, shadowOf(profile).nextStartedActivity.component!!.className)
        // Viewing the same number again shows the call popup but leaves the count at 19. Cancel
        // then hides the popup.
        openPopup()
        click("phonepopup", R.id.view_btn)
        idleUntil { fragment("makecallpopup")?.dialog?.isShowing == true }
        click("makecallpopup", R.id.tvBtnCancel)
        assertEquals(false, fragment("makecallpopup")?.dialog?.isShowing == true)
        assertEquals("19", member("D100001")["NUMBERSLEFT"])
    }

    @Test
    fun aProtectedNumberIsAskedFor() {
        openProfile("D100001", "arjun123", "D100003")
        openPopup()
        click("phonepopup", R.id.view_btn)
        // A protected number first asks for confirmation with the req_protected_phone message.
        // Accepting sends a request, which the server stores in the owner's PHONEREQUESTS as the
        // asker's id, and a request_sent toast follows.
        assertEquals(profile.getString(R.string.req_protected_phone), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { member("D100003")["PHONEREQUESTS"] == "D100001" }
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(profile.getString(R.string.request_sent), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFreeMemberOrAnUsedUpMonthIsOfferedTheUpgradeAndOtherRefusalsShowWhy() {
        // Member D100002 viewing D100001 is refused with the paid-member upgrade message, and the
        // popup closes first.
        openProfile("D100002", "priya123", "D100001")
        openPopup()
        click("phonepopup", R.id.view_btn)
        idleUntil { fragment("phonepopup") == null }
        assertEquals("Become a paid member to view phone numbers.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        // An account with no numbers left gets the monthly-limit message instead.
        member("D100001")["NUMBERSLEFT"] = "0"
        openProfile("D100001", "arjun123", "D100002")
        openPopup()
        click("phonepopup", R.id.view_btn)
        idleUntil { fragment("phonepopup") == null }
        assertEquals("You have viewed all your phone numbers of this month.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        openProfile("D100001", "arjun123", "N200004")
        // Removing N200004 after its profile has opened makes the view request come back unknown,
        // which is shown as a toast.
        standIn.server.members().remove(member("N200004"))
        openPopup()
        click("phonepopup", R.id.view_btn)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("No member has this Matrimony ID.", ShadowToast.getTextOfLatestToast())
    }
}
