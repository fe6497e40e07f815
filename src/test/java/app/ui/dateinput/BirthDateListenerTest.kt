/*
 * Checks that the edit-profile screen fills in the age from a picked birth date, counting whole
 * years only. The member's profile opens in edit mode, and its edit button starts the editor. The
 * editor is built from that started intent, and each case picks a date on its birth-date field.
 */
package app.ui.dateinput

import android.content.Intent
import android.view.View
import android.widget.EditText
import app.login.StandInServerRule
import app.login.pickDate
import com.defencematrimony.R
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.view.editprofile.EditProfileNew
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BirthDateListenerTest {

    @get:Rule
    val standIn = StandInServerRule()

    @Test
    fun theAgeCountsABirthdayAlreadyPassedAndTakesOneOffForOneStillToCome() {
        // The menu's edit-profile item opens the member's own profile in edit mode.
        val intent = Intent(RuntimeEnvironment.getApplication(), ViewProfileActivity::class.java).putExtra("matriId", "D100001").putExtra("actionFor", "edit")
        val profile = Robolectric.buildActivity(ViewProfileActivity::class.java, intent).setup().get()
        profile.findViewById<View>(R.id.vpEdit).performClick()
        val editor = Robolectric.buildActivity(EditProfileNew::class.java, shadowOf(profile).nextStartedActivity).setup().get()
        // Each birth date is 30 years back, shifted by a day. One day earlier means the birthday
        // has passed, giving 30. One day later means it is still to come, giving 29.
        for ((days, age) in listOf(-1 to "30", 1 to "29")) {
            val birth = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, days); add(Calendar.YEAR, -30) }
            pickDate(editor.findViewById(R.id.editDob), birth)
            assertEquals(age, editor.findViewById<EditText>(R.id.editAge).text.toString())
        }
    }
}
