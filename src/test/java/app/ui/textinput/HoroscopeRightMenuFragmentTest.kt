/*
 * Tests the horoscope form's right-side drawer. Tapping a form field opens a
 * HoroscopeRightMenuFragment whose ListView shows that field's choices. A search box filters the
 * rows, and picking a row fills the field and closes the drawer. Country, state and city lists are
 * fetched, each depending on the key chosen above it, and the chosen keys are kept in static
 * Constants fields. Chart style, language and time correction use lists the app ships with. The
 * @Before step logs in and then builds the screen from the intent the dashboard's horoscope card
 * uses.
 */
package app.ui.textinput

import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.core.view.GravityCompat
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.logIn
import app.login.pickDate
import com.defencematrimony.R
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.Constants
import com.domaininstance.view.editprofile.HoroscopeGenerationNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HoroscopeRightMenuFragmentTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var horoscope: HoroscopeGenerationNew

    /** The dashboard's horoscope card opens the screen with this intent. */
    @Before
    fun openHoroscope() {
        logIn("D100001", "arjun123")
        // The intent is built after the login, from the member id held in Constants.MATRIID.
        val intent = CommonServiceCodes.getInstance().CommonLanding(RuntimeEnvironment.getApplication(), "5", Constants.MATRIID)
        horoscope = Robolectric.buildActivity(HoroscopeGenerationNew::class.java, intent).setup().get()
    }

    private fun field(id: Int) = horoscope.findViewById<EditText>(id)

    private fun menu() = horoscope.supportFragmentManager.findFragmentById(R.id.horoscopeRightMenu) as HoroscopeRightMenuFragment

    private fun list() = menu().requireView().findViewById<ListView>(R.id.reg_listView)

    /**
     * Builds each row's view from the adapter and reads its text, so the result follows the
     * current filter. An adapter that is not yet set gives an empty list.
     */
    private fun rows() = (0 until (list().adapter?.count ?: 0)).map { list().adapter.getView(it, null, list()).let { row -> (row as android.widget.TextView).text.toString() } }

    /**
     * The fragment shows the retry layout in place of rows when a list fails to load.
     */
    private fun retryShown() = menu().requireView().findViewById<View>(R.id.timeout_layout).visibility == View.VISIBLE

    private fun drawerOpen() = horoscope.binding().horoscopeDrawer.isDrawerOpen(GravityCompat.END)

    /** Opens the field's list in the drawer and waits until its rows or its retry show. */
    private fun open(id: Int) {
        field(id).performClick()
        shadowOf(getMainLooper()).idle()
        // Either outcome ends the wait, so the failure tests also reach their assertions.
        idleUntil { rows().isNotEmpty() || retryShown() }
    }

    private fun pick(value: String) {
        // The value must be among the rows shown now, since indexOf gives -1 for anything else.
        val position = rows().indexOf(value)
        // performItemClick runs the list's item click listener as a tap would, with the position
        // also used as the id.
        list().performItemClick(list().adapter.getView(position, null, list()), position, position.toLong())
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun aDateOfBirthStillToComeIsRefusedAndAPastOneFillsTheField() {
        // A date a year ahead puts horo_dob_error on the error view. A past date is written as 7
        // Mar 1996 and clears that error.
        pickDate(field(R.id.reg_dob_editText), Calendar.getInstance().apply { add(Calendar.YEAR, 1) })
        assertEquals(horoscope.getString(R.string.horo_dob_error), horoscope.binding().dobErrorView.error)
        pickDate(field(R.id.reg_dob_editText), Calendar.getInstance().apply { set(1996, Calendar.MARCH, 7) })
        assertEquals("7 Mar 1996", field(R.id.reg_dob_editText).text.toString())
        assertNull(horoscope.binding().dobErrorView.error)
    }

    @Test
    fun aCountryThenAStateAndACityOfItArePickedFromTheServersLists() {
        open(R.id.horoCountry)
        assertEquals(listOf("India", "United States"), rows())
        // Typing "ind" narrows the rows to India, so matching ignores case.
        menu().requireView().findViewById<EditText>(R.id.reg_search_editText).setText("ind")
        assertEquals(listOf("India"), rows())
        pick("India")
        assertEquals("India", field(R.id.horoCountry).text.toString())
        assertFalse(drawerOpen())
        open(R.id.horoState)
        assertEquals(listOf("Maharashtra", "Kerala", "Tamil Nadu"), rows())
        menu().requireView().findViewById<EditText>(R.id.reg_search_editText).setText("xyz")
        // A filter with no match shows a single No result found row. Picking that row leaves the
        // drawer open.
        assertEquals(listOf("No result found"), rows())
        pick("No result found")
        assertTrue(drawerOpen())
        menu().requireView().findViewById<EditText>(R.id.reg_search_editText).setText("tamil")
        pick("Tamil Nadu")
        open(R.id.horoCity)
        assertEquals(listOf("Chennai", "Coimbatore", "Madurai"), rows())
        pick("Madurai")
        assertEquals(listOf("India", "Tamil Nadu", "Madurai"), listOf(R.id.horoCountry, R.id.horoState, R.id.horoCity).map { field(it).text.toString() })
        // The chosen ids are kept in Constants: India 98, Tamil Nadu 22, Madurai 703. The state
        // request uses the country key, as the last test shows.
        assertEquals(listOf("98", "22", "703"), listOf(Constants.regCountryKey, Constants.regStateKey, Constants.regCityKey))
        // A new country empties the state and the city, whose lists depend on it.
        open(R.id.horoCountry)
        pick("United States")
        assertEquals(listOf("United States", "", ""), listOf(R.id.horoCountry, R.id.horoState, R.id.horoCity).map { field(it).text.toString() })
        assertEquals(listOf("", ""), listOf(Constants.regStateKey, Constants.regCityKey))
    }

    @Test
    fun chartStyleLanguageAndTimeCorrectionComeFromTheShippedListsAndCloseLeavesTheField() {
        open(R.id.horoChartStyle)
        assertEquals(listOf("South Indian", "North Indian", "East Indian", "Kerala"), rows())
        pick("Kerala")
        open(R.id.horoLanguage)
        pick("Malayalam")
        open(R.id.horoTimeCorrection)
        pick("No correction")
        assertEquals(listOf("Kerala", "Malayalam", "No correction"),
            listOf(R.id.horoChartStyle, R.id.horoLanguage, R.id.horoTimeCorrection).map { field(it).text.toString() })
        open(R.id.horoChartStyle)
        // The close button shuts the drawer and keeps the field's earlier pick.
        menu().requireView().findViewById<View>(R.id.drawer_close).performClick()
        assertFalse(drawerOpen())
        assertEquals("Kerala", field(R.id.horoChartStyle).text.toString())
    }

    @Test
    fun aFailedListOffersRetryAndAServerExceptionTellsTheHost() {
        val member = Constants.MATRIID
        // An unknown member id makes the country request fail. The fragment then shows retry and
        // the common error toast, and the drawer stays open.
        Constants.MATRIID = "D999999"
        open(R.id.horoCountry)
        assertTrue(retryShown())
        assertTrue(drawerOpen())
        assertEquals(horoscope.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast())
        // MATRIID is restored before Retry is tapped, so the second request returns the two
        // countries and the retry layout hides.
        Constants.MATRIID = member
        menu().requireView().findViewById<View>(R.id.timeout_layout).performClick()
        idleUntil { rows().isNotEmpty() }
        assertEquals(listOf("India", "United States"), rows())
        assertFalse(retryShown())

        // An unknown country key makes the state request fail in the same way.
        Constants.regCountryKey = "999"
        // Clears the earlier toast, so the assertion below can only pass on a new one.
        ShadowToast.reset()
        open(R.id.horoState)
        assertTrue(retryShown())
        assertTrue(drawerOpen())
        assertEquals(horoscope.getString(R.string.common_error_msg), ShadowToast.getTextOfLatestToast())
    }
}
