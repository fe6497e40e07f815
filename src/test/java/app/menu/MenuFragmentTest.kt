/*
 * Covers the home screen's side menu under Robolectric. The tests check the header filled from the
 * fetched profile, the screen each item starts, sharing, the more-options and completeness
 * controls, fetching the profile again after a photo change or a flagged refresh, the
 * branch-locator permission, and the in-app update flow driven by FakeAppUpdateManager. openHome
 * steps the activity through its lifecycle by hand with an ActivityController, so a test can swap
 * in its own update manager between create and start. A non-empty name in the header is the sign
 * that the profile reply has been shown.
 */
package app.menu

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import app.update.popup.AppUpdateDialog
import com.defencematrimony.R
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.MailBox
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.PaymentOffersActivityNew
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.ui.activities.WeddingServices
import com.domaininstance.view.branchlocator.OurBranches
import com.domaininstance.view.payment.MemberShipInfo
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import com.domaininstance.view.webview.WebViewActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var home: HomeScreenActivity
    /**
     * Kept so that a test can pause, stop and restart the same activity instance.
     */
    private lateinit var controller: ActivityController<HomeScreenActivity>

    /** Logs the member in, opens home and waits until the menu shows the fetched profile. */
    private fun openHome(id: String, password: String, updates: FakeAppUpdateManager? = null) {
        logIn(id, password)
        // Only create runs first, so the activity exists when appUpdateManager is replaced. The
        // rest of the chain matches what setup() runs.
        controller = Robolectric.buildActivity(HomeScreenActivity::class.java).create()
        home = controller.get()
        if (updates != null) home.appUpdateManager = updates
        controller.start().postCreate(null).resume().visible()
        idleUntil { text(R.id.nameText).isNotEmpty() }
    }

    private fun text(id: Int) = home.findViewById<TextView>(id).text.toString()

    private fun click(id: Int) {
        home.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only the start caused
     * by its own click. It gives null when nothing was started.
     */
    private fun opened(id: Int): Intent {
        click(id)
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun theFirstOpenFetchesTheProfileAndFillsTheHeader() {
        openHome("D100001", "arjun123")
        assertEquals("Arjun Rao", text(R.id.nameText))
        assertEquals("D100001", text(R.id.matriIdText))
        assertEquals("Gold membership", text(R.id.membershipText))
        assertEquals("Expires in 45 days", text(R.id.membershipExpiryText))
        assertEquals("Save 20% on Platinum this week", text(R.id.offerDescriptionText))
        assertEquals("Upgrade to Platinum", text(R.id.upgradeNowText))
        assertEquals("Version 9.1 (201)", text(R.id.appVersionText))
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.mandapsLayout).visibility)
        assertEquals(View.GONE, home.findViewById<View>(R.id.updateBanner).visibility)
        // The completeness text is checked only after four seconds of main-looper time have run,
        // which lets delayed posts take effect.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Profile 65% complete", text(R.id.profileCompletenessText))
    }

    @Test
    fun aFreeMemberSeesTheFreeDaysLeft() {
        openHome("D100002", "priya123")
        assertEquals("Free membership: 1 day left", text(R.id.membershipText))
        // A free member gets the days-left wording, and the offer description is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id.offerDescriptionText).visibility)
    }

    @Test
    fun aFailedProfileRequestShowsTheNetworkMessage() {
        logIn("D100001", "arjun123")
        // The server is stopped after the log-in but before home fetches the profile, so the fetch
        // fails and the network_msg toast appears.
        standIn.server.stop()
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(home.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun menuItemsOpenTheirScreens() {
        openHome("D100001", "arjun123")
        assertEquals(MailBox::class.java.name, opened(R.id.ln_inbox).component!!.className)
        opened(R.id.ln_editProfile_partner).let {
            assertEquals(ViewProfileActivity::class.java.name, it.component!!.className)
            // Maps each extra key to its value through the intent's getStringExtra, so one assert
            // covers all three extras.
            assertEquals(listOf("D100001", "edit", "partner_pref"), listOf("matriId", "actionFor", "fabAction").map(it::getStringExtra))
        }
        opened(R.id.txtPrivacyPolicy).let {
            assertEquals(WebViewActivity::class.java.name, it.component!!.className)
            assertEquals(2, it.getIntExtra("policyId", 0))
        }
        opened(R.id.tvSpecialOffer).let {
            assertEquals(PaymentOffersActivityNew::class.java.name, it.component!!.className)
            assertEquals(1, it.getIntExtra("paymentPack", 0))
            assertEquals("platinum20", it.getStringExtra("paymentproductid"))
        }
        assertEquals(MemberShipInfo::class.java.name, opened(R.id.tvMembershipDetail).component!!.className)
        assertEquals(TrustBadgeActivity::class.java.name, opened(R.id.ln_trust).component!!.className)
        assertEquals(ExploreActivity::class.java.name, opened(R.id.ln_Services).component!!.className)
        opened(R.id.tvMmMandaps).let {
            assertEquals(WeddingServices::class.java.name, it.component!!.className)
            assertEquals(home.getString(R.string.url_mm_mandaps_tn), it.getStringExtra("landingUrls"))
        }
    }

    @Test
    fun shareOffersTheInstalledAppsThenSms() {
        // Installing the package makes it the chooser's main target. The initial intents must then
        // hold only the SMS type.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply { packageName = "com.whatsapp" })
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        MenuFragment().shareApp(home)
        val chooser = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("com.whatsapp", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.`package`)
        val others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.map { it as Intent }
        assertEquals(listOf("vnd.android-dir/mms-sms"), others.map { it.type })
    }

    @Test
    fun moreOptionsMatchesAndCompletenessActInTheMenu() {
        openHome("D100001", "arjun123")
        // The arrow toggles: the first click shows the layout and changes the label to ln_less,
        // and the second hides it again.
        click(R.id.moreoptionarrow)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.moreOptionsLayout).visibility)
        assertEquals(home.getString(R.string.ln_less), text(R.id.moreOptionsText))
        click(R.id.moreoptionarrow)
        assertEquals(View.GONE, home.findViewById<View>(R.id.moreOptionsLayout).visibility)
        val drawer = home.findViewById<DrawerLayout>(R.id.home_drawer)
        // The drawer opens without animation, so it is open at once and the matches item can be
        // seen to close it.
        drawer.openDrawer(GravityCompat.START, false)
        click(R.id.ln_matches)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        click(R.id.pbText)
        assertEquals(home.getString(R.string.pcs_popup_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun aChangedPhotoFetchesTheProfileAgain() {
        openHome("D100001", "arjun123")
        val photos = opened(R.id.selfImageView)
        assertEquals(ManagePhotosActivity::class.java.name, photos.component!!.className)
        // PHOTOCOUNT is changed on the server, and then result code 201 is delivered to home for
        // the photos intent. The wait sees the fetched profile pick up "1".
        standIn.server.member("D100001")!!["PHOTOCOUNT"] = "1"
        shadowOf(home).receiveResult(photos, 201, null)
        idleUntil { HomeScreenActivity.profileInfo.COOKIEINFO.PHOTOCOUNT == "1" }
        assertEquals("1", HomeScreenActivity.profileInfo.COOKIEINFO.PHOTOCOUNT)
    }

    @Test
    fun aRefreshAskedForElsewhereFetchesTheProfileOnReturn() {
        openHome("D100001", "arjun123")
        standIn.server.member("D100001")!!["PCSVALUE"] = "80"
        // needsRefresh is set while home is stopped. The return through restart, start and resume
        // fetches the profile again, and PCSVALUE 80 reaches the completeness text after the
        // delay.
        controller.pause().stop()
        MenuFragment.needsRefresh = true
        controller.restart().start().resume()
        idleUntil { HomeScreenActivity.profileInfo.PCSVALUE == 80 }
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Profile 80% complete", text(R.id.profileCompletenessText))
    }

    @Test
    fun branchesNeedTheLocationPermission() {
        openHome("D100001", "arjun123")
        click(R.id.tvOurBranches)
        // Robolectric records the permission request without answering it, so the denial is
        // delivered by calling onRequestPermissionsResult directly with request code 1.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).lastRequestedPermission.requestedPermissions[0])
        home.onRequestPermissionsResult(1, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(home.getString(R.string.permission_settings_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        shadowOf(home.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // After the grant, the same item starts OurBranches instead of asking again.
        assertEquals(OurBranches::class.java.name, opened(R.id.tvOurBranches).component!!.className)
    }

    @Test
    fun anOfferedUpdateDownloadsAndInstallsFromThePopup() {
        val updates = FakeAppUpdateManager(RuntimeEnvironment.getApplication())
        // The offered version is 202, above the 201 shown in the version text, so the update
        // banner appears.
        updates.setUpdateAvailable(202)
        openHome("D100001", "arjun123", updates)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.updateBanner).visibility)
        // The fake's confirmation dialog is accepted and its download is taken through start and
        // completion. Idling then lets the AppUpdateDialog appear, and update_later only closes
        // it.
        click(R.id.tvNewUpdate)
        assertTrue(updates.isConfirmationDialogVisible)
        updates.userAcceptsUpdate()
        updates.downloadStarts()
        updates.downloadCompletes()
        shadowOf(getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog() as AppUpdateDialog
        popup.findViewById<View>(R.id.update_later).performClick()
        assertFalse(popup.isShowing)
        // A new AppUpdateDialog is shown directly to check that update_install brings up the
        // install splash and closes the dialog.
        val again = AppUpdateDialog(home).apply { show() }
        again.findViewById<View>(R.id.update_install).performClick()
        assertTrue(updates.isInstallSplashScreenVisible)
        assertFalse(again.isShowing)
    }
}
