package app.login

import android.os.Looper.getMainLooper
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.CommonServiceCodes
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StandInServer
import java.util.Calendar

/** Runs the stand-in server for one test, with the app's server.url setting pointed at it. */
class StandInServerRule : ExternalResource() {
    lateinit var server: StandInServer

    override fun before() {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        server = StandInServer(0)
        // This is set after the server starts, so the URL carries the port it actually got.
        System.setProperty("server.url", server.url())
    }

    override fun after() = server.stop()
}

/** Lets the main looper run while the server answers, until the condition holds or ten seconds pass. */
fun idleUntil(condition: () -> Boolean) {
    // After ten seconds the loop just returns, so a missing reply fails the caller's assertion
    // rather than hanging the run.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        // Runs the main-looper tasks that reply callbacks post.
        shadowOf(getMainLooper()).idle()
    }
}

/** Opens the field's date picker and picks the date, as the user would. */
fun pickDate(field: View, date: Calendar) {
    field.performClick()
    (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
        // Calendar.MONTH and updateDate both count months from zero, so nothing is shifted.
        updateDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }
    shadowOf(getMainLooper()).idle()
}

/** The view at this position, once the list is laid out as large as its items need. */
fun RecyclerView.viewAt(position: Int): View {
    // A zero measure spec means UNSPECIFIED, so the list sizes itself to its items. The 4000 by
    // 20000 layout binds every row, so the !! fails only for a position that does not exist.
    measure(0, 0)
    layout(0, 0, 4000, 20000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/** Logs the member in through the app's AuthController and keeps the session as a log-in reply does. */
fun logIn(id: String, password: String) {
    val context = RuntimeEnvironment.getApplication()
    var login: LoginModel? = null
    // Only a LoginModel reply is kept. An error reply leaves login null, so the wait runs its full
    // ten seconds and null is passed on.
    AuthController(context).apply { addObserver { _, arg -> login = arg as? LoginModel } }.loginUser(id, password)
    idleUntil { login != null }
    // The activity is built but never created.
    CommonServiceCodes.getInstance().callHomeMobileVerify(Robolectric.buildActivity(Activity::class.java).get(), login)
}
