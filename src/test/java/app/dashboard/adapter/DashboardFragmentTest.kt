package app.dashboard.adapter

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import com.defencematrimony.R
import com.domaininstance.ui.activities.EditProfileActivity
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.WeddingServices
import com.domaininstance.utils.Constants
import com.domaininstance.view.editprofile.HoroscopeGenerationNew
import com.domaininstance.view.editprofile.StarActivity
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StandInServer
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var home: HomeScreenActivity
    private lateinit var dashboard: DashboardFragment
    private lateinit var list: RecyclerView

    private fun openHome(id: String = "D100001", password: String = "arjun123") {
        logIn(id, password)
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        shadowOf(home).clearNextStartedActivities()
        dashboard = home.supportFragmentManager.findFragmentById(R.id.home_content) as DashboardFragment
        list = dashboard.requireView().findViewById(R.id.recyclerView)
        idleUntil { !types().contains(100) && types().size == DashboardViewmodel.TYPE_WEDDING || retryShown() }
    }

    private fun types() = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    private fun retryShown() = dashboard.requireView().findViewById<View>(R.id.retryView).visibility == View.VISIBLE

    /** The row of a section, laid out as the screen shows it. */
    private fun row(type: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        return list.findViewHolderForAdapterPosition(type - 1)!!.itemView
    }

    private fun started(): Intent {
        shadowOf(getMainLooper()).idle()
        return shadowOf(home).nextStartedActivity
    }

    @Test
    fun openingShowsTheCardsOfTheDashboardReply() {
        standIn.server.member("D100001")!!["VALIDDAYSLEFT"] = "10"
        openHome()
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
        val renewal = row(DashboardViewmodel.TYPE_RENEWAL_PUSH)
        assertEquals("Your membership ends in 10 days. Renew now.", renewal.findViewById<TextView>(R.id.daysLeftText).text.toString())
        assertEquals("20 / 40", renewal.findViewById<TextView>(R.id.phoneNumbersText).text.toString())
        assertEquals("2", renewal.findViewById<TextView>(R.id.matchesText).text.toString())
        row(DashboardViewmodel.TYPE_HOTLINE).findViewById<View>(R.id.callButton).performClick()
        started().let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("tel:1800-200-3001", it.data.toString())
        }
        row(DashboardViewmodel.TYPE_HELP_CENTER).performClick()
        started().let {
            assertEquals(ExploreActivity::class.java.name, it.component!!.className)
            assertEquals("HELPCENTER", it.getStringExtra("forPage"))
            assertEquals(standIn.server.url() + "help", it.getStringExtra("pageURL"))
        }
        row(DashboardViewmodel.TYPE_ASSISTED).performClick()
        assertEquals("EXPLORE", started().getStringExtra("forPage"))
    }

    @Test
    fun aMemberWhoJoinedTodayIsWelcomed() {
        standIn.server.member("D100002")!!["JOINED"] = LocalDate.now().toString()
        openHome("D100002", "priya123")
        assertEquals(listOf(1, 2, 101, 101, 101), types().take(5))
        val dayZero = row(DashboardViewmodel.TYPE_DAY_ZERO)
        assertEquals("Welcome, Priya Nair!", dayZero.findViewById<TextView>(R.id.title).text.toString())
        row(DashboardViewmodel.TYPE_HELP_CENTER).performClick()
        assertEquals(null, shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndRetryLoadsAgain() {
        logIn("D100001", "arjun123")
        val port = standIn.server.url().substringAfterLast(':').trimEnd('/').toInt()
        standIn.server.stop()
        home = Robolectric.buildActivity(HomeScreenActivity::class.java).setup().get()
        dashboard = home.supportFragmentManager.findFragmentById(R.id.home_content) as DashboardFragment
        list = dashboard.requireView().findViewById(R.id.recyclerView)
        idleUntil { retryShown() }
        assertEquals(home.getString(R.string.network_msg), dashboard.requireView().findViewById<TextView>(R.id.errorText).text.toString())
        standIn.server = StandInServer(port)
        dashboard.requireView().findViewById<View>(R.id.retryView).performClick()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
    }

    @Test
    fun theLaterSectionsLoadAfterTheCardsAndARefreshLoadsAllAnew() {
        openHome()
        assertEquals(List(10) { 101 } + listOf(16, 17, 18, 19, 20), types().drop(5))
        assertEquals(3, (row(DashboardViewmodel.TYPE_PCS).findViewById<RecyclerView>(R.id.recyclerView)).adapter!!.itemCount)
        standIn.server.member("D100001")!!.remove("ASSISTEDBANNER")
        standIn.server.member("D100001")!!["PCS"] = "TB"
        dashboard.onRefresh()
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        assertEquals(101, types()[4])
        assertEquals(1, (row(DashboardViewmodel.TYPE_PCS).findViewById<RecyclerView>(R.id.recyclerView)).adapter!!.itemCount)
    }

    @Test
    fun aLaterSectionThatFailsFallsBackToTheEmptyPlaceholder() {
        openHome()
        dashboard.onRefresh()
        // The dashboard asked for itself as this member; the server knows no member by the id that
        // the later sections are then asked for, and refuses them.
        Constants.MATRIID = "D999999"
        idleUntil { types().size == DashboardViewmodel.TYPE_WEDDING && !types().contains(100) }
        assertEquals(listOf(101, 2, 3, 4, 5), types().take(5))
        assertEquals(List(15) { 101 }, types().drop(5))
    }

    @Test
    fun cardActionsOpenTheirScreens() {
        openHome()
        mapOf("TB" to TrustBadgeActivity::class.java, "PHOTO" to ManagePhotosActivity::class.java, "HORO" to HoroscopeGenerationNew::class.java,
            "STAR" to StarActivity::class.java, "AF" to EditProfileActivity::class.java).forEach { (code, screen) ->
            dashboard.onDashboardAction("", code, 0)
            assertEquals(screen.name, started().component!!.className)
        }
        dashboard.onDashboardAction("", "AP", 0)
        started().let {
            assertEquals(2062, it.getIntExtra("requestFor", 0))
            assertEquals(home.getString(R.string.vp_aboutmypartner_title), it.getStringExtra("title"))
        }
    }

    @Test
    fun aProfileStepIsSavedAndLeavesTheSectionWhenDone() {
        standIn.server.member("D100001")!!["PCS"] = "EDU~OCCUF"
        openHome()
        fun step(position: Int) = row(DashboardViewmodel.TYPE_PCS).findViewById<RecyclerView>(R.id.recyclerView).let {
            it.measure(0, 0)
            it.layout(0, 0, 2000, 1000)
            it.findViewHolderForAdapterPosition(position)!!.itemView
        }
        step(0).findViewById<EditText>(R.id.input).setText("BE")
        step(0).findViewById<View>(R.id.action).performClick()
        assertEquals("Enter minimum 5 characters", ShadowToast.getTextOfLatestToast())
        step(0).findViewById<EditText>(R.id.input).setText("B.E. Mechanical Engineering")
        step(0).findViewById<View>(R.id.action).performClick()
        idleUntil { standIn.server.member("D100001")!!["PCS"] == "OCCUF" }
        idleUntil { row(DashboardViewmodel.TYPE_PCS).findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        assertEquals("B.E. Mechanical Engineering", standIn.server.member("D100001")!!["Education_Detail"])
        step(0).findViewById<EditText>(R.id.input).setText("Retired army officer")
        step(0).findViewById<View>(R.id.action).performClick()
        idleUntil { types()[DashboardViewmodel.TYPE_PCS - 1] == 101 }
        assertEquals(101, types()[DashboardViewmodel.TYPE_PCS - 1])
        assertEquals("Retired army officer", standIn.server.member("D100001")!!["Father_Occupation"])
    }

    @Test
    fun exploreAndWeddingCardsOpenTheirPages() {
        openHome()
        fun card(type: Int, position: Int) = row(type).findViewById<RecyclerView>(R.id.recyclerView).let {
            it.measure(0, 0)
            it.layout(0, 0, 2000, 1000)
            it.findViewHolderForAdapterPosition(position)!!.itemView
        }
        card(DashboardViewmodel.TYPE_EXPLORE, 1).performClick()
        started().let {
            assertEquals(ExploreActivity::class.java.name, it.component!!.className)
            assertEquals(true, it.getBooleanExtra("LocationReq", false))
        }
        card(DashboardViewmodel.TYPE_EXPLORE, 2).performClick()
        assertEquals("https://www.example.com/explore/loans", started().data.toString())
        card(DashboardViewmodel.TYPE_WEDDING, 0).performClick()
        started().let {
            assertEquals(WeddingServices::class.java.name, it.component!!.className)
            assertEquals("Wedding halls", it.getStringExtra("title"))
        }
    }

    @Test
    fun aFreeMembersSegmentGoesToTheEventTracker() {
        openHome("D100002", "priya123")
        assertEquals(listOf("segment 1 for D100002 of defencematrimony, payments , tag "),
            ShadowLog.getLogsForTag("EventTracker").map { it.msg })
    }
}
