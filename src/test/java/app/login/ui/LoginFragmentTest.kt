/*
 * Runs LoginMainActivity under Robolectric against the rule's server and drives the log-in screen
 * as a user would, by typing, clicking and pressing the keyboard's done key. Results are read from
 * what the screen does next: the activity it starts, the latest toast, TextInputLayout errors, the
 * fragment in the loginfragment container and the rows written to Login_Details. Waits for server
 * replies go through idleUntil, which runs the main looper for up to ten seconds.
 */
package app.login.ui

import android.content.Intent
import android.os.Looper.getMainLooper
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.login.StandInServerRule
import app.login.idleUntil
import com.defencematrimony.R
import com.domaininstance.data.database.DatabaseConnectionHelper
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.fragments.Registration_FirstPage_Home_FragmentActivity
import com.domaininstance.view.login.LoginMainActivity
import com.domaininstance.view.login.LoginViaOTP
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var activity: LoginMainActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(LoginMainActivity::class.java).setup().get()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    /**
     * Idling the main looper after the click runs the work the click posted. Checks right after it
     * therefore see the result when no server round trip is involved.
     */
    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * nextStartedActivity removes the recorded intent, so a later call waits for the next start
     * rather than seeing this one again.
     */
    private fun startedScreen(): String? {
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    /**
     * ShadowToast keeps the latest toast, so a toast from an earlier step would satisfy this wait
     * at once. The forgot-password test resets it between submissions for that reason.
     */
    private fun toastAfterReply(): String? {
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /**
     * Returns null when the layout shows no error.
     */
    private fun error(id: Int) = activity.findViewById<TextInputLayout>(id).error?.toString()

    @Test
    fun singleAccountLogsInStoresTheSessionAndOpensHome() {
        type(R.id.et_user, "D100001")
        type(R.id.et_password, "arjun123")
        click(R.id.login_btn_from_login_layout)
        assertEquals(HomeScreenActivity::class.java.name, startedScreen())
        assertTrue(activity.isFinishing)
        // The session row is expected to hold the member's ID and s1a7d0 in the Password column,
        // not the password that was typed.
        DatabaseConnectionHelper(activity).readableDatabase.rawQuery("SELECT Matriid, Password FROM Login_Details", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("D100001" to "s1a7d0", it.getString(0) to it.getString(1))
        }
    }

    @Test
    fun keyboardDoneWithWrongPasswordShowsTheServersMessage() {
        type(R.id.et_user, "D100001")
        type(R.id.et_password, "wrong")
        // The done action on the password field sends the log-in request just as the button does.
        activity.findViewById<EditText>(R.id.et_password).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("The password you entered is wrong.", toastAfterReply())
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun emptyIdThenEmptyPasswordShowTheirFieldErrors() {
        // With both fields empty, only the ID error is checked. Once an ID is typed, that error is
        // cleared and the password error appears instead.
        click(R.id.login_btn_from_login_layout)
        assertEquals(activity.getString(R.string.emptyemailid), error(R.id.username_text_input))
        type(R.id.et_user, "D100001")
        click(R.id.login_btn_from_login_layout)
        assertEquals(null, error(R.id.username_text_input))
        assertEquals(activity.getString(R.string.emptypassword), error(R.id.password_text_input))
    }

    @Test
    fun eyeShowsAndHidesThePassword() {
        val password = activity.findViewById<EditText>(R.id.et_password)
        click(R.id.password_view_hide)
        assertTrue(password.transformationMethod is HideReturnsTransformationMethod)
        click(R.id.password_view_hide)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
    }

    @Test
    fun multipleAccountsAreListedAndTappingOneLogsIn() {
        type(R.id.et_user, "family@example.com")
        type(R.id.et_password, "family123")
        click(R.id.login_btn_from_login_layout)
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.loginfragment) is MultiLoginFragment }
        assertEquals(activity.getString(R.string.multiple_title), activity.supportActionBar?.title)
        val list = activity.findViewById<RecyclerView>(R.id.multi_login_recycler_view)
        // The list has no child views until it is measured and laid out. The 1000 by 1000 bounds
        // give room for both rows to be created.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_view) }
        assertEquals(listOf("D100003 - DefenceMatrimony", "N200004 - NavyMatrimony"), rows.map { it.text.toString() })
        // Tapping the second row logs in as N200004, and that is the ID stored in Login_Details.
        rows[1].performClick()
        assertEquals(HomeScreenActivity::class.java.name, startedScreen())
        assertTrue(activity.isFinishing)
        DatabaseConnectionHelper(activity).readableDatabase.rawQuery("SELECT Matriid FROM Login_Details", null).use {
            assertTrue(it.moveToFirst())
            assertEquals("N200004", it.getString(0))
        }
    }

    @Test
    fun forgotPasswordChecksTheInputAndTellsTheResult() {
        click(R.id.tv_forgot)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.loginfragment) is ForgotPasswordFragment)
        assertEquals(activity.getString(R.string.forgot_password_title), activity.supportActionBar?.title)
        // An empty submit shows the field error. An unknown ID is expected to give the common
        // error toast, and a known e-mail the error_resetpwd toast.
        click(R.id.btn_forgotpwd_submit)
        assertEquals(activity.getString(R.string.emptyemailid), error(R.id.forgotpwd_layout))
        type(R.id.txt_forgotpwd, "D999999")
        click(R.id.btn_forgotpwd_submit)
        assertEquals(activity.getString(R.string.common_error_msg), toastAfterReply())
        ShadowToast.reset()
        type(R.id.txt_forgotpwd, "priya@example.com")
        click(R.id.btn_forgotpwd_submit)
        assertEquals(activity.getString(R.string.error_resetpwd), toastAfterReply())
    }

    @Test
    fun otpAndRegisterLinksOpenTheirScreens() {
        // Each startedScreen call consumes one start, so the two links are checked in turn. By the
        // end the activity is finishing.
        click(R.id.tv_otp)
        assertEquals(LoginViaOTP::class.java.name, startedScreen())
        click(R.id.tv_new_registration)
        assertEquals(Registration_FirstPage_Home_FragmentActivity::class.java.name, startedScreen())
        assertTrue(activity.isFinishing)
    }
}
