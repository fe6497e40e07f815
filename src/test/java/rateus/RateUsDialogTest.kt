/*
 * Tests the rate-us dialog opened from the home screen's rate item. The member picks stars and
 * submits, and the server records RATED as 1. The dialog then asks low raters for feedback or
 * sends high raters to the store. Helpers find the dialog by its Rating tag and idle the main
 * looper after each click. toast() waits for a toast and then resets it, so each call sees only a
 * new one. @Before logs the member in before the home screen is built.
 */
package rateus

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.database.SharedPreferenceDataNew
import com.domaininstance.ui.activities.HomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RateUsDialogTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var home: HomeScreenActivity

    @Before
    fun openHome() {
        logIn("D100001", "arjun123")
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
    }

    /**
     * Returns null once the dialog is dismissed, which each test checks after closing it.
     */
    private fun dialog() = home.supportFragmentManager.findFragmentByTag("Rating") as RateUsDialog?

    private fun click(id: Int) {
        dialog()!!.requireView().findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun rate(stars: Float) {
        home.findViewById<View>(R.id.ln_rateus).performClick()
        shadowOf(getMainLooper()).idle()
        dialog()!!.requireView().findViewById<RatingBar>(R.id.ratingBar).rating = stars
        click(R.id.rating_submit)
        // The rating is sent to the server. The wait ends when the member's RATED entry appears,
        // and then its value must be 1.
        idleUntil { standIn.server.member("D100001")!!["RATED"] != null }
        assertEquals("1", standIn.server.member("D100001")!!["RATED"])
    }

    private fun toast(): String? {
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    @Test
    fun aLowRatingAsksForFeedbackAndSendsIt() {
        // Two stars show the feedback box and hide Not now. An empty submit is refused with
        // Please_enter_feedback. Typed feedback reaches the server's FEEDBACK entry, and the
        // dialog closes.
        rate(2f)
        val view = dialog()!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.feedbackLayout).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.notNowButton).visibility)
        click(R.id.submitButton)
        assertEquals(home.getString(R.string.Please_enter_feedback), toast())
        view.findViewById<EditText>(R.id.feedbackInput).setText("More profiles from Pune, please")
        click(R.id.submitButton)
        assertEquals(home.getString(R.string.feedback_success), toast())
        assertEquals("More profiles from Pune, please", standIn.server.member("D100001")!!["FEEDBACK"])
        assertNull(dialog())
    }

    @Test
    fun aHighRatingSendsTheMemberToTheStore() {
        // Five stars turn submit into the store button. The tap's ACTION_VIEW intent is recorded
        // on the application, not the activity, so it is read from there. It also shows the store
        // toast and saves RATE_FIVE_STAR as true.
        rate(5f)
        val submit = dialog()!!.requireView().findViewById<TextView>(R.id.submitButton)
        assertEquals(home.getString(R.string.rate_btn_txt), submit.text.toString())
        click(R.id.submitButton)
        assertEquals(Intent.ACTION_VIEW, shadowOf(home.application).nextStartedActivity.action)
        assertEquals(home.getString(R.string.rate_playstore_toast), toast())
        assertEquals(true, SharedPreferenceDataNew.sharedDataContextFile(home).getPref_file_value("RATE_FIVE_STAR", false))
        assertNull(dialog())
    }

    @Test
    fun aHighRatingWithNoStoredDomainStillOffersTheStore() {
        // An empty stored domain_name still leads to the store button after five stars.
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(home, "domain_name", "")
        rate(5f)
        val submit = dialog()!!.requireView().findViewById<TextView>(R.id.submitButton)
        assertEquals(home.getString(R.string.rate_btn_txt), submit.text.toString())
    }

    @Test
    fun noStarsAsksForARatingAndNotNowOrCloseDismiss() {
        home.findViewById<View>(R.id.ln_rateus).performClick()
        shadowOf(getMainLooper()).idle()
        // Submitting with no stars is refused with select_rate_star, and the dialog stays open for
        // the close button.
        click(R.id.rating_submit)
        assertEquals(home.getString(R.string.select_rate_star), toast())
        click(R.id.rateus_close)
        assertNull(dialog())
        rate(4f)
        click(R.id.notNowButton)
        assertNull(dialog())
        // After a 4-star pick, Not now leaves the static RateUsDialog.rating at 0.
        assertEquals(0.0, RateUsDialog.rating, 0.0)
    }

    @Test
    fun theStoresOwnReviewReplacesTheDialogWhenSet() {
        // With INAPPREVIEW set to 1, the rate item opens no Rating dialog at all.
        SharedPreferenceDataNew.sharedDataContextFile(home).savePref_file_value("INAPPREVIEW", 1)
        home.findViewById<View>(R.id.ln_rateus).performClick()
        shadowOf(getMainLooper()).idle()
        assertNull(dialog())
    }
}
