/*
 * Drives the home screen's dashboard against StandInServer end to end. Each test logs a member in,
 * opens HomeScreenActivity and waits for a full set of rows; it then acts on rows and cards and
 * checks the screens started, the data the server stored and the row types that result. Rows
 * follow type order, so type t sits at position t − 1, and 101 marks a blank row while 100 marks
 * one still loading. Tests change server data through member maps before openHome or a refresh to
 * steer the replies. The helpers idle the main looper so that posted work has run before each
 * check.
 */
package app.dashboard.adapter

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import app.login.viewAt
import com.defencematrimony.R
import com.domaininstance.ui.activities.EditProfileActivity
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.MailBox
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.view.chat.MvvmChatScreen
import com.domaininstance.ui.activities.WeddingServices
import com.domaininstance.utils.Constants
import com.domaininstance.view.editprofile.HoroscopeGenerationNew
import com.domaininstance.view.editprofile.StarActivity
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import com.domaininstance.view.webview.WebViewActivity
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var home: HomeScreenActivity
    private lateinit var controller: ActivityController<HomeScreenActivity>
    private lateinit var dashboard: DashboardFragment
    private lateinit var list: RecyclerView

    private fun openHome(id: String = "D100001", password: String = "arjun123") {
        logIn(id, password)
        controller = Robolectric.buildActivity(HomeScreenActivity::class.java).setup()
        home = controller.get()
        // Forgets what setup started, so started() later sees only the activities the test
        // triggers.
        shadowOf(home).clearNextStartedActivities()
        dashboard = home.supportFragmentManager.findFragmentById(R.id.home_content) as DashboardFragment
        list = dashboard.requireView().findViewById(R.id.recyclerView)
        // && binds tighter than ||. The wait ends either on a full load, 20 rows with no 100 left,
        // or on the retry view after a failure.
        idleUntil { !types().contains(100) && types().size == DashboardViewmodel.TYPE_WEDDING || retryShown() }
    }

    private fun types() = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    private fun retryShown() = dashboard.requireView().findViewById<View>(R.id.retryView).visibility == View.VISIBLE

    /** The row of a section, laid out as the screen shows it. */
    private fun row(type: Int) = list.viewAt(type - 1)

    /** A card of a section, laid out as the screen shows it. */
    private fun card(type: Int, position: Int) = row(type).findViewById<RecyclerView>(R.id.recyclerView).viewAt(position)

    /** The cards of the profile-steps section. */
    private fun pcsCards() = row(DashboardViewmodel.TYPE_PCS).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /**
     * Idling runs whatever the click posted to the main thread before the test checks it.
     */
    private fun click(view: View, id: Int) {
        view.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun member(id: String) = standIn.server.member(id)!!

    /**
     * Idles first, so a start posted by the click has happened before it is read.
     */
    private fun started(): Intent {
        shadowOf(getMainLooper()).idle()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun openingShowsTheCardsOfTheDashboardReply() {
        // Set before openHome, so the renewal card is built from 10 days left.
        standIn.server.member("D100001")!!["VALIDDAYSLEFT"] = "10"
        openHome()
        // Type 1 is the blank 101 because this reply's SECTIONS leaves it out; types 2 to 5 are
        // cards.
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
        val renewal = row(DashboardViewmodel.TYPE_RENEWAL_PUSH)
        assertEquals("Your membership ends in 10 days. Renew now.", renewal.findViewById<TextView>(R.id.daysLeftText).text.toString())
        assertEquals("20 / 40", renewal.findViewById<TextView>(R.id.phoneNumbersText).text.toString())
        assertEquals("7", renewal.findViewById<TextView>(R.id.matchesText).text.toString())
        row(DashboardViewmodel.TYPE_HOTLINE).findViewById<View>(R.id.callButton).performClick()
        started().let {
            // ACTION_DIAL only opens the dialer with the number.
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:1800-200-3001", it.data.toString())
        }
        // The whole row takes the click, not a button inside it.
        row(DashboardViewmodel.TYPE_HELP_CENTER).performClick()
        started().let {
            assertEquals(ExploreActivity::class.java.name, it.component!!.className)
            assertEquals("HELPCENTER", it.getStringExtra("forPage"))
            assertEquals(standIn.server.url() + "pages/help", it.getStringExtra("pageURL"))
        }
        row(DashboardViewmodel.TYPE_ASSISTED).performClick()
        started().let {
            assertEquals("EXPLORE", it.getStringExtra("forPage"))
            assertEquals(standIn.server.url() + "pages/assisted", it.getStringExtra("pageURL"))
        }
        // The help centre and assisted cards hide when their image fails; the server's images load.
        val banners = listOf(DashboardViewmodel.TYPE_HELP_CENTER, DashboardViewmodel.TYPE_ASSISTED).map { row(it) }
        idleUntil { banners.all { it.findViewById<ImageView>(R.id.bannerImage).drawable != null } }
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), banners.map { it.visibility })
    }

    @Test
    fun aMemberWhoJoinedTodayIsWelcomed() {
        // Setting JOINED to today makes the reply include the day-zero card.
        standIn.server.member("D100002")!!["JOINED"] = LocalDate.now().toString()
        openHome("D100002", "priya123")
        // For this member types 1 and 2 are cards, and 3, 4 and 5 are blanks.
        assertEquals(listOf(1, 2, 101, 101, 101), types().take(5))
        val dayZero = row(DashboardViewmodel.TYPE_DAY_ZERO)
        assertEquals("Welcome, Priya Nair!", dayZero.findViewById<TextView>(R.id.title).text.toString())
        row(DashboardViewmodel.TYPE_HELP_CENTER).performClick()
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        logIn("D100001", "arjun123")
        // Keeps the port so a new server can take the address the app already uses. A URL ending
        // ":54321/" gives "54321/", then 54321.
        val port = standIn.server.url().substringAfterLast(':').trimEnd('/').toInt()
        // Stopped after logIn, so the login succeeds and only the dashboard load fails.
        standIn.server.stop()
        // Built here rather than through openHome, which would log in again against the stopped
        // server.
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        dashboard = home.supportFragmentManager.findFragmentById(R.id.home_content) as DashboardFragment
        list = dashboard.requireView().findViewById(R.id.recyclerView)
        idleUntil { retryShown() }
        assertEquals(home.getString(R.string.network_msg), dashboard.requireView().findViewById<TextView>(R.id.errorText).text.toString())
        // Uses the same port, so the base URL the app holds reaches the new server.
        standIn.server = StandInServer(port)
        dashboard.requireView().findViewById<View>(R.id.retryView).performClick()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
    }

    @Test
    fun theLaterSectionsLoadAfterTheCardsAndARefreshLoadsAllAnew() {
        openHome()
        // Every later section replaced its 100 placeholder with its own type, in its own slot.
        assertEquals((6..20).toList(), types().drop(5))
        // The default member starts with three PCS steps.
        assertEquals(3, pcsCards())
        // Without the banner the next reply leaves type 5 out of SECTIONS, and PCS "TB" leaves a
        // single step.
        standIn.server.member("D100001")!!.remove("ASSISTEDBANNER")
        standIn.server.member("D100001")!!["PCS"] = "TB"
        dashboard.onRefresh()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        // Index 4 is type 5, the assisted card, which is now a blank.
        assertEquals(101, types()[4])
        assertEquals(1, pcsCards())
    }

    @Test
    fun aPullAtTheTopOfTheListRefreshesTheDashboard() {
        openHome()
        val before = types()
        val swipe = dashboard.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        // One gesture is a DOWN at from, 20 equal MOVE steps and an UP at to. From 20 to 400 each
        // step moves 19 pixels: 39, 58 and so on up to 400.
        fun drag(from: Float, to: Float) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, from, 0))
            for (step in 1..20) swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100f, from + (to - from) * step / 20, 0))
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100f, to, 0))
        }
        // Changed before the pull, so the refresh's reply can be recognised by its single PCS
        // card.
        member("D100001")["PCS"] = "TB"
        // A touch at the top of the list enables the pull, which the next drag makes.
        drag(20f, 400f)
        drag(20f, 400f)
        assertEquals(true, swipe.isRefreshing)
        // The spinner's move into place ends, as on a drawn screen; the layout then calls onRefresh.
        val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it.javaClass.simpleName == "CircleImageView" }
        // getDeclaredMethod on View finds the protected method, and invoke dispatches to the
        // spinner's own override, as a finished animation would.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
        // Waits out the whole cycle: the spinner stopped, every section loaded, and the one PCS
        // card from the changed reply shown.
        idleUntil { !swipe.isRefreshing && !types().contains(100) && types().size == DashboardViewmodel.TYPE_WEDDING && pcsCards() == 1 }
        // A refresh keeps the same type in every slot.
        assertEquals(before, types())
        assertEquals(1, pcsCards())
        // At the end of the list, the list itself takes the over-scroll.
        list.scrollBy(0, 100_000)
        // SwipeRefreshLayout only pulls when its child cannot scroll up any further, which is no
        // longer the case here.
        drag(300f, 20f)
        assertEquals(false, swipe.isRefreshing)
    }

    @Test
    fun aSecondRefreshWhileTheFirstOnesSectionsAreComingLeavesEachInItsSlot() {
        openHome()
        dashboard.onRefresh()
        // Twenty rows mean the cards are in and the later sections are on their way.
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING }
        // The first refresh's sections reply while the main thread is busy, before the second refresh.
        Thread.sleep(1000)
        // Raises DashboardViewmodel's reload count, so any first-refresh reply delivered after
        // this point is dropped rather than landing in the second load.
        dashboard.onRefresh()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        // Each slot ends with its own type, none blank or still loading.
        assertEquals(listOf(101, 2, 3, 4, 5) + (6..20).toList(), types())
    }

    @Test
    fun aRefreshWithTheServerStoppedShowsRetryAndRetryLoadsTheDashboard() {
        openHome()
        val port = standIn.server.url().substringAfterLast(':').trimEnd('/').toInt()
        standIn.server.stop()
        dashboard.onRefresh()
        idleUntil { retryShown() }
        // The refresh emptied the list before its load failed.
        assertEquals(0, list.adapter!!.itemCount)
        standIn.server = StandInServer(port)
        dashboard.requireView().findViewById<View>(R.id.retryView).performClick()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        assertEquals((6..20).toList(), types().drop(5))
    }

    @Test
    fun aLaterSectionThatFailsFallsBackToTheEmptyPlaceholder() {
        openHome()
        // The conversations are types 13 and 14, at positions 12 and 13.
        val conversations = listOf(DashboardViewmodel.communicationListType(), DashboardViewmodel.communicationCountType())
        assertEquals(conversations, conversations.map { types()[it - 1] })
        // Back from the inbox the conversations load again; the server knows no member by the id
        // that they are then asked for, and refuses them.
        Constants.isInboxActionDone = true
        Constants.MATRIID = "D999999"
        // Only the two conversation sections are asked for again, and the cards are not reloaded,
        // as the last assertion shows.
        controller.pause().resume()
        idleUntil { conversations.all { types()[it - 1] == 101 } }
        assertEquals(listOf(101, 101), conversations.map { types()[it - 1] })
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
    }

    @Test
    fun cardActionsOpenTheirScreens() {
        openHome()
        // Checks one code at a time; started() takes each start off the queue before the next
        // action.
        mapOf("TB" to TrustBadgeActivity::class.java, "PHOTO" to ManagePhotosActivity::class.java, "HORO" to HoroscopeGenerationNew::class.java,
            "STAR" to StarActivity::class.java, "AF" to EditProfileActivity::class.java).forEach { (code, screen) ->
            dashboard.onDashboardAction("", code, 0)
            assertEquals(screen.name, started().component!!.className)
        }
        // AP is checked by its extras rather than by its class.
        dashboard.onDashboardAction("", "AP", 0)
        started().let {
            assertEquals(2062, it.getIntExtra("requestFor", 0))
            assertEquals(home.getString(R.string.vp_aboutmypartner_title), it.getStringExtra("title"))
        }
    }

    @Test
    fun aProfileStepIsSavedAndLeavesTheSectionWhenDone() {
        // Two steps, EDU first, so card 0 is the education step.
        standIn.server.member("D100001")!!["PCS"] = "EDU~OCCUF"
        openHome()
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<EditText>(R.id.input).setText("BE")
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<View>(R.id.action).performClick()
        // The five-character minimum is checked on the card's own text.
        assertEquals("Enter minimum 5 characters", ShadowToast.getTextOfLatestToast())
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<EditText>(R.id.input).setText("B.E. Mechanical Engineering")
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<View>(R.id.action).performClick()
        // The first wait is for the server and the second for the card to leave the section. Card
        // 0 is then the father's step.
        idleUntil { standIn.server.member("D100001")!!["PCS"] == "OCCUF" }
        idleUntil { pcsCards() == 1 }
        assertEquals("B.E. Mechanical Engineering", standIn.server.member("D100001")!!["Education_Detail"])
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<EditText>(R.id.input).setText("Retired army officer")
        card(DashboardViewmodel.TYPE_PCS, 0).findViewById<View>(R.id.action).performClick()
        // With no step left, the section's slot turns into the blank 101.
        idleUntil { types()[DashboardViewmodel.TYPE_PCS - 1] == 101 }
        assertEquals(101, types()[DashboardViewmodel.TYPE_PCS - 1])
        assertEquals("Retired army officer", standIn.server.member("D100001")!!["Father_Occupation"])
    }

    @Test
    fun aboutFamilyAndPartnerAreSavedFromTheirCardsAndLeaveTheDashboard() {
        // About family and about partner are edited in EditProfileActivity rather than on the
        // card.
        member("D100001")["PCS"] = "AF~AP"
        openHome()
        for ((code, text) in listOf("AF" to "A family of four in Pune.", "AP" to "Someone kind who loves travel.")) {
            dashboard.onDashboardAction("", code, 0)
            // The editor is built from the intent the card started, as the system would build it.
            val editor = Robolectric.buildActivity(EditProfileActivity::class.java, started()).setup().get()
            editor.findViewById<EditText>(R.id.editField).setText(text)
            if (code == "AF") {
                // An unknown id makes the first save fail with the server's message. The id is
                // restored so the second save succeeds.
                Constants.MATRIID = "D999999"
                editor.findViewById<View>(R.id.editSave).performClick()
                idleUntil { ShadowToast.getLatestToast() != null }
                assertEquals("No member has this Matrimony ID.", ShadowToast.getTextOfLatestToast())
                Constants.MATRIID = "D100001"
            }
            editor.findViewById<View>(R.id.editSave).performClick()
            idleUntil { editor.isFinishing }
            assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        }
        assertEquals(listOf("A family of four in Pune.", "Someone kind who loves travel."), listOf(member("D100001")["ABOUTFAMILY"], member("D100001")["ABOUTPARTNER"]))
        // With both steps saved, a pause and resume reloads the dashboard. getOrNull guards the
        // wait because the list can hold fewer than 19 rows while it rebuilds.
        controller.pause().resume()
        idleUntil { types().getOrNull(DashboardViewmodel.TYPE_PCS - 1) == 101 }
        assertEquals(101, types()[DashboardViewmodel.TYPE_PCS - 1])
    }

    @Test
    fun exploreAndWeddingCardsOpenTheirPages() {
        openHome()
        // Card 1 of the explore section starts a page that asks for location and has a two-line
        // title.
        card(DashboardViewmodel.TYPE_EXPLORE, 1).performClick()
        started().let {
            assertEquals(true, it.getBooleanExtra("LocationReq", false))
            assertShowsPage(it, ExploreActivity::class.java, "Meet at a\nbranch near you", "https://www.example.com/explore/branches")
        }
        card(DashboardViewmodel.TYPE_EXPLORE, 2).performClick()
        // Card 2 carries its URL as the intent's data rather than as a pageURL extra.
        assertEquals("https://www.example.com/explore/loans", started().data.toString())
        card(DashboardViewmodel.TYPE_WEDDING, 0).performClick()
        assertShowsPage(started(), WeddingServices::class.java, "Wedding halls", "https://www.example.com/wedding/halls")
    }

    /** The intent opens this screen, which shows the page at the URL under the title. */
    private fun assertShowsPage(intent: Intent, screen: Class<out WebViewActivity>, title: String, url: String) {
        // screen must be WebViewActivity or a subclass. ExploreActivity and WeddingServices both
        // qualify, so page.webView is the WebView that WebViewActivity.onCreate loaded.
        assertEquals(screen.name, intent.component!!.className)
        val page = Robolectric.buildActivity(screen, intent).setup().get()
        assertEquals(listOf(title, url), listOf(page.title.toString(), shadowOf(page.webView).lastLoadedUrl))
    }

    @Test
    fun aFreeMembersSegmentGoesToTheEventTracker() {
        openHome("D100002", "priya123")
        // The one expected message is compared in full, so a second logged event would fail the
        // test.
        assertEquals(listOf("segment 1 for D100002 of defencematrimony, payments , tag "),
            ShadowLog.getLogsForTag("EventTracker").map { it.msg })
    }

    private val compatible = DashboardViewmodel.COMPATIBLE_MATCHES

    private fun cardText(type: Int, position: Int, id: Int) = card(type, position).findViewById<TextView>(id).text.toString()

    @Test
    fun profileCardsShowTheMembersAndOpenTheirProfiles() {
        openHome()
        // Shallow copies of each section's list, taken before the shortlist change below, later
        // show that returning from the profile reorders or replaces nothing.
        val sections = (list.adapter as DashboardAdapter).arrayList.map { ArrayList(it.list) }
        assertEquals(6, row(compatible).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals("Priya Nair", cardText(compatible, 0, R.id.profileUsername))
        assertEquals("D10XXXX", cardText(compatible, 0, R.id.profileMatriId))
        assertEquals("27 yrs, 5 ft 4 in, Nair, Kochi, Kerala, India, Doctor, MBBS", cardText(compatible, 0, R.id.profileDesc))
        click(card(compatible, 0), R.id.profileUsername)
        val profile = shadowOf(home).nextStartedActivityForResult
        // 105 is the request code of the profile start, and the result below is delivered with it.
        assertEquals(105, profile.requestCode)
        assertEquals(listOf(ViewProfileActivity::class.java.name, "listorgrid"), listOf(profile.intent.component!!.className, profile.intent.getStringExtra("from")))
        // The profile screen took the shortlist back; the dashboard shows it on return.
        Constants.alllistdata[0].PROFILESHORTLISTED = "N"
        controller.pause()
        // Result code 0 is RESULT_CANCELED, delivered between pause and resume as on a return from
        // another screen.
        shadowOf(home).receiveResult(profile.intent, 0, null)
        controller.resume()
        shadowOf(getMainLooper()).idle()
        assertEquals(home.getString(R.string.ln_Shortlist), cardText(compatible, 0, R.id.shorlist_or_deleteButton))
        assertEquals(sections, (list.adapter as DashboardAdapter).arrayList.map { it.list })
        // Card 5 is the last of six. Its More opens type 13, and Handpicked's View All opens type
        // 4.
        click(card(compatible, 5), R.id.llMore)
        assertEquals(13, started().getIntExtra("type", 0))
        click(card(DashboardViewmodel.HANDPICKED_MATCHES, 5), R.id.viewAll)
        assertEquals(4, started().getIntExtra("type", 0))
    }

    @Test
    fun aCardRecycledFromAnInactiveProfileToAnActiveOneShowsEachAsItIs() {
        openHome()
        val cards = row(compatible).findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = cards.adapter as DashboardListingAdapter
        // Keeps position 0's holder so the test can bind it to other positions by hand, as
        // recycling does.
        val holder = cards.findViewHolderForAdapterPosition(0) as ProfileViewHolder
        // The third member gets status "2" and is then bound into card 0's holder.
        adapter.listItem[2].PROFILESTATUS = "2"
        adapter.onBindViewHolder(holder, 2)
        holder.listBorderLayout.performClick()
        assertEquals(null, shadowOf(home).nextStartedActivity)
        // Rebinding to position 0 must undo every change made for the inactive profile.
        adapter.onBindViewHolder(holder, 0)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(holder.profileUsernameText.visibility, holder.profileMatriIdText.visibility))
        assertEquals(listOf(true, true, true, true), listOf(holder.profileImage, holder.chatLayout, holder.sendInterestLayout, holder.shortlistOrDeleteLayout).map { it.isEnabled })
    }

    @Test
    fun aMaskedProfileOffersThePaidMembershipInstead() {
        openHome()
        // Card 1 is masked for this member: its name and chat offer the paid membership in an
        // alert instead of opening a screen.
        click(card(compatible, 1), R.id.profileUsername)
        assertEquals(null, shadowOf(home).nextStartedActivity)
        assertEquals(home.getString(R.string.promo_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        click(card(compatible, 1), R.id.chatLayout)
        assertEquals(home.getString(R.string.chat_promo_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun shortlistUndoAndRemoveChangeTheServersShortlist() {
        openHome()
        // Card 2's button toggles: the first click shortlists and the second takes it back.
        click(card(compatible, 2), R.id.shorlist_or_deleteLayout)
        idleUntil { cardText(compatible, 2, R.id.shorlist_or_deleteButton) == home.getString(R.string.Shortlisted) }
        // The server appends with "~", so the member shortlisted earlier stays first.
        assertEquals("D100002~F300001", member("D100001")["SHORTLIST"])
        click(card(compatible, 2), R.id.shorlist_or_deleteLayout)
        idleUntil { cardText(compatible, 2, R.id.shorlist_or_deleteButton) == home.getString(R.string.ln_Shortlist) }
        assertEquals("D100002", member("D100001")["SHORTLIST"])
        val shortlisted = DashboardViewmodel.WHO_SHORTLISTED
        // In the who-shortlisted section the same button reads Remove.
        assertEquals(home.getString(R.string.remove), cardText(shortlisted, 0, R.id.shorlist_or_deleteButton))
        click(card(shortlisted, 0), R.id.shorlist_or_deleteLayout)
        idleUntil { member("D100001")["SHORTLIST"] == "" }
        // The shared Constants.alllistdata empties too once the removal is applied.
        idleUntil { Constants.alllistdata.isEmpty() }
        assertEquals(0, Constants.alllistdata.size)
    }

    @Test
    fun aFreeMemberSendsAnInterestAndAPaidOneAMail() {
        openHome("D100002", "priya123")
        // D100002 is a free member here, so sending opens the interest dialog.
        click(card(compatible, 0), R.id.send_interestLayout)
        idleUntil { home.supportFragmentManager.findFragmentByTag("sendinterest") != null }
        assertEquals("D100001:0", member("D100002")["SENTINTERESTS"])
        // Both sides are recorded: the sender's SENTINTERESTS and the receiver's INTERESTS.
        assertEquals("D100002~D100002", member("D100001")["INTERESTS"])
        // Calling openHome again switches to D100001 for the paid path.
        openHome()
        click(card(compatible, 1), R.id.shorlist_or_deleteLayout)
        idleUntil { member("D100001")["SHORTLIST"] == "D100002~N200004" }
        // For this member the same button sends a mail.
        click(card(compatible, 3), R.id.send_interestLayout)
        idleUntil { member("F300002")["MAILS"] == "D100001" }
        // Read from Constants.alllistdata at the two cards' positions: "0" for card 1 and "1" for
        // card 3, the mailed card.
        assertEquals(listOf("0", "1"), listOf(Constants.alllistdata[1].MSGINT, Constants.alllistdata[3].MSGINT))
    }

    @Test
    fun chatOpensForAnOnlineMemberAndTheMenuHidesAMember() {
        openHome()
        click(card(compatible, 0), R.id.chatLayout)
        // The chat screen is built from the intent the card started.
        val chat = Robolectric.buildActivity(MvvmChatScreen::class.java, started()).setup().get()
        idleUntil { chat.findViewById<ListView>(R.id.chatHistory).adapter != null }
        assertEquals("Priya Nair", chat.findViewById<TextView>(R.id.chatName).text.toString())
        assertEquals(listOf("You sent an interest to Priya Nair.", "Priya Nair accepted your interest."),
            chat.findViewById<ListView>(R.id.chatHistory).adapter.let { history -> (0 until history.count).map { history.getItem(it) } })
        // Finds the card by the member's name among the six.
        click(card(compatible, (0 until 6).first { cardText(compatible, it, R.id.profileUsername) == "Kavya Reddy" }), R.id.chatLayout)
        val noHistory = started()
        val none = Robolectric.buildActivity(MvvmChatScreen::class.java, noHistory).setup().get()
        idleUntil { none.findViewById<ListView>(R.id.chatHistory).adapter != null }
        assertEquals(0, none.findViewById<ListView>(R.id.chatHistory).adapter.count)
        val connectivity = shadowOf(home.getSystemService(ConnectivityManager::class.java))
        val network = home.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no active network, the chat screen shows the network message instead of loading.
        connectivity.setActiveNetworkInfo(null)
        val offline = Robolectric.buildActivity(MvvmChatScreen::class.java, noHistory).setup().get()
        assertEquals(home.getString(R.string.network_msg), offline.findViewById<TextView>(R.id.chatStatus).text.toString())
        // Restored so the rest of the test runs online.
        connectivity.setActiveNetworkInfo(network)
        // Card 2's chat gives the member_logout toast instead of opening a screen.
        click(card(compatible, 2), R.id.chatLayout)
        assertEquals(home.getString(R.string.member_logout), ShadowToast.getTextOfLatestToast())
        click(card(compatible, 2), R.id.ivContentPopup)
        // Item 0 of the card's menu hides the member, and the server's IGNORED list then holds
        // them.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).onMenuItemClickListener.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().menu.getItem(0))
        idleUntil { member("D100001")["IGNORED"] == "F300001" }
        // Hiding removes the card, so the next member moves into position 2.
        idleUntil { cardText(compatible, 2, R.id.profileUsername) != "Ananya Iyer" }
        assertEquals("Kavya Reddy", cardText(compatible, 2, R.id.profileUsername))
    }

    @Test
    fun aReminderGoesOnceADayForAnInterestThatWaits() {
        openHome()
        // Type 14 cards send a reminder instead of an interest.
        val waiting = DashboardViewmodel.yetInterestType
        click(card(waiting, 0), R.id.send_interestLayout)
        idleUntil { home.supportFragmentManager.findFragmentByTag("sendreminder") != null }
        assertEquals("sendreminder", home.supportFragmentManager.findFragmentByTag("sendreminder")!!.requireArguments().getString("msgval"))
        (home.supportFragmentManager.findFragmentByTag("sendreminder") as androidx.fragment.app.DialogFragment).dismiss()
        // Idles so the dismissal completes before the next click looks for the tag.
        shadowOf(getMainLooper()).idle()
        click(card(waiting, 0), R.id.send_interestLayout)
        idleUntil { home.supportFragmentManager.findFragmentByTag("sendreminder") != null }
        // A second reminder on the same day gets the under-24-hours message.
        assertEquals("sendreminderlessthan24hrs", home.supportFragmentManager.findFragmentByTag("sendreminder")!!.requireArguments().getString("msgval"))
        // With this SENTINTERESTS value the server refuses, and the toast shows error_616's text.
        member("D100001")["SENTINTERESTS"] = "D100002:1~F300001:1"
        click(card(waiting, 0), R.id.send_interestLayout)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(home.getString(R.string.error_616), ShadowToast.getTextOfLatestToast())
        // Reset between steps, so each wait below ends on a new toast rather than the last one.
        ShadowToast.reset()
        // Removing the sender makes the server answer with its unknown-id message.
        standIn.server.members().remove(member("D100001"))
        click(card(waiting, 0), R.id.send_interestLayout)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals("No member has this Matrimony ID.", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        standIn.server.stop()
        click(card(waiting, 0), R.id.send_interestLayout)
        idleUntil { ShadowToast.getLatestToast() != null }
        assertEquals(home.getString(R.string.network_msg), ShadowToast.getTextOfLatestToast())
        // After the network failure no dialog is left showing.
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun anAcceptedInterestCallsOrUpgrades() {
        openHome()
        val accepted = DashboardViewmodel.acceptedType
        // For the paid member the accepted card offers a call, which opens the profile.
        assertEquals(home.getString(R.string.mobileverify_callnow), cardText(accepted, 0, R.id.tv_sendmail))
        click(card(accepted, 0), R.id.tv_sendmailLayout)
        assertEquals(ViewProfileActivity::class.java.name, started().component!!.className)
        // With this SENTINTERESTS value, D100002's accepted section has a card at position 0.
        member("D100002")["SENTINTERESTS"] = "D100001:1"
        openHome("D100002", "priya123")
        // As a free member, D100002 is offered an upgrade, shown in an alert.
        assertEquals(home.getString(R.string.upgrade_now), cardText(accepted, 0, R.id.tv_sendmail))
        click(card(accepted, 0), R.id.tv_sendmailLayout)
        assertEquals("Become a premium member & contact Arjun Rao directly", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    @Test
    fun theUnreadMessagesShowAndOpenTheInbox() {
        openHome()
        val unread = card(DashboardViewmodel.unreadMessagesType(), 0)
        // The unread section's card is a bare TextView.
        assertEquals("Meera Singh sent you a message", (unread as TextView).text.toString())
        unread.performClick()
        started().let {
            assertEquals(MailBox::class.java.name, it.component!!.className)
            assertEquals(listOf("INBOX", "RMUNREAD"), listOf(it.getStringExtra("folder"), it.getStringExtra("type")))
        }
    }
}
