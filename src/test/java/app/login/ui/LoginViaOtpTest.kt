/*
 * Drives the one-time-password log-in screens end to end under Robolectric. StandInServerRule
 * supplies the server that the activities call. Each test starts on LoginMainActivity, and every
 * later screen is built from the intent the previous screen started, so screens are linked only
 * through recorded intents and their extras. The code to verify is read back from the member
 * record the server keeps, so the test follows whatever code the server issued. Toasts are cleared
 * once they are read, so each later check sees only a toast raised after it.
 */
package app.login.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.login.StandInServerRule
import app.login.idleUntil
import app.login.viewAt
import com.defencematrimony.R
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.view.login.LoginMainActivity
import com.domaininstance.view.login.LoginViaOTP
import com.domaininstance.view.login.SetPassword
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Log-in by one-time password, from the log-in screen's Login via OTP link to a new password. */
@RunWith(RobolectricTestRunner::class)
class LoginViaOtpTest {

    /**
     * The annotation targets the getter because JUnit reads rules from public fields or methods,
     * and a Kotlin property's backing field is private.
     */
    @get:Rule
    val standIn = StandInServerRule()

    /**
     * setText replaces the whole content, so typing into the same field twice keeps only the
     * second text.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * performClick runs the listener at once, and idling the main looper then runs whatever the
     * listener posted. Server replies that arrive later are not covered here, which is why
     * toastAfterReply and started do their own waiting.
     */
    private fun Activity.click(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * Gives null when the layout shows no error, because the safe call skips toString.
     */
    private fun Activity.error(id: Int) = findViewById<TextInputLayout>(id).error?.toString()

    /**
     * Waits for any toast, returns its text and then resets ShadowToast. Without the reset, the
     * call at the success step would return at once with the otp_sent toast left over from
     * otpSentTo.
     */
    private fun toastAfterReply(): String? {
        idleUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast().also { ShadowToast.reset() }
    }

    /** The intent of the screen that the activity opens next, once the server has answered. */
    private fun Activity.started(screen: Class<*>): Intent {
        // peekNextStartedActivity leaves the intent in place for the wait. nextStartedActivity
        // then removes it, so a second call on the same activity needs a further start. The `!!`
        // fails the test if the started intent names no component.
        idleUntil { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity.also { assertEquals(screen.name, it.component!!.className) }
    }

    /**
     * Builds the next screen from exactly the intent the current one fired, so its extras carry
     * over. setup() runs create, start, resume and visible.
     */
    private fun <T : Activity> Activity.next(screen: Class<T>) = Robolectric.buildActivity(screen, started(screen)).setup().get()

    /** Opens LoginViaOTP from the log-in screen and asks for a code for the id. */
    private fun otpSentTo(id: String): LoginViaOTP {
        val login = Robolectric.buildActivity(LoginMainActivity::class.java).setup().get()
        login.click(R.id.tv_otp)
        val otp = login.next(LoginViaOTP::class.java)
        otp.type(R.id.et_otp_user, id)
        otp.click(R.id.btn_send_otp)
        // The otp_sent toast must arrive before the screen is returned, so the server has issued a
        // code before verified reads it from the record.
        assertEquals(otp.getString(R.string.otp_sent), toastAfterReply())
        return otp
    }

    /** Verifies the code that the server keeps for the member, and goes on to SetPassword. */
    private fun verified(otp: LoginViaOTP, matriId: String): SetPassword {
        // `!!` fails the test if the server keeps no OTP for that member.
        otp.type(R.id.et_otp, standIn.server.member(matriId)["OTP"]!!)
        otp.click(R.id.btn_verify_otp)
        return otp.next(SetPassword::class.java)
    }

    @Test
    fun singleAccountSetsANewPasswordOpensHomeAndLogsInWithIt() {
        val setPassword = verified(otpSentTo("D100001"), "D100001")
        setPassword.type(R.id.et_new_password, "newpass1")
        setPassword.type(R.id.et_confirm_password, "newpass1")
        setPassword.click(R.id.btn_set_password)
        assertEquals(setPassword.getString(R.string.error_success), toastAfterReply())
        setPassword.started(HomeScreenActivity::class.java)
        // A new log-in screen using the password just set reaches home, which shows the server now
        // accepts newpass1.
        val login = Robolectric.buildActivity(LoginMainActivity::class.java).setup().get()
        login.type(R.id.et_user, "D100001")
        login.type(R.id.et_password, "newpass1")
        login.click(R.id.login_btn_from_login_layout)
        login.started(HomeScreenActivity::class.java)
    }

    @Test
    fun twoAccountEmailListsBothAndTheOneTappedGoesToSetPassword() {
        // This email matches more than one account, so verifying leads back to LoginMainActivity
        // with its account list instead of going to SetPassword.
        val otp = otpSentTo("family@example.com")
        otp.type(R.id.et_otp, standIn.server.member("N200004")["OTP"]!!)
        otp.click(R.id.btn_verify_otp)
        val accounts = otp.next(LoginMainActivity::class.java)
        // viewAt(1) takes the second account row, and its tv_view is the part that starts
        // SetPassword.
        accounts.findViewById<RecyclerView>(R.id.multi_login_recycler_view).viewAt(1).findViewById<View>(R.id.tv_view).performClick()
        accounts.started(SetPassword::class.java)
    }

    @Test
    fun wrongCodeShowsTheServersMessage() {
        val otp = otpSentTo("D100001")
        // With the field empty, the click sets the emptyotp error on otp_layout and no reply is
        // awaited. Only the typed "wrong" code reaches the server, whose message comes back as the
        // toast.
        otp.click(R.id.btn_verify_otp)
        assertEquals(otp.getString(R.string.emptyotp), otp.error(R.id.otp_layout))
        otp.type(R.id.et_otp, "wrong")
        otp.click(R.id.btn_verify_otp)
        assertEquals("The OTP you entered is wrong.", toastAfterReply())
        // No started intent means the screen stays put after the refusal.
        assertNull(shadowOf(otp).nextStartedActivity)
    }

    @Test
    fun passwordsThatDifferShowTheServersRefusal() {
        val setPassword = verified(otpSentTo("D100001"), "D100001")
        // Empty passwords are stopped on screen with the emptypassword error on
        // new_password_layout. Differing passwords get past that check, and the refusal arrives as
        // a toast after the reply.
        setPassword.click(R.id.btn_set_password)
        assertEquals(setPassword.getString(R.string.emptypassword), setPassword.error(R.id.new_password_layout))
        setPassword.type(R.id.et_new_password, "newpass1")
        setPassword.type(R.id.et_confirm_password, "newpass2")
        setPassword.click(R.id.btn_set_password)
        assertEquals("The passwords do not match.", toastAfterReply())
        assertNull(shadowOf(setPassword).nextStartedActivity)
    }
}
