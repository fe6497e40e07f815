/*
 * Feeds LoginOptionsViewModel raw JSON replies directly through onReceiveResult and
 * onReceiveError, with no server involved. It then checks the observable fields the view model
 * fills and the ErrorHandler values it passes to observers.
 */
package app.login.options

import com.domaininstance.utils.ErrorHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class LoginOptionsViewModelTest {

    @Test
    fun replyFillsTheOptionsAndFailuresReachObservers() {
        val viewModel = LoginOptionsViewModel()
        val received = ArrayList<Any?>()
        viewModel.addObserver { _, arg -> received.add(arg) }
        // With three results, each option line combines a TITLE and a MATRIID and shows the name
        // capitalised. Loading stops, and no observer is called.
        viewModel.onReceiveResult(0, Response.success("""{"RESPONSECODE":"200","RESULTS":[
            {"TITLE":"DefenceMatrimony","NAME":"kiran","MATRIID":"D100003"},
            {"TITLE":"NavyMatrimony","NAME":"meera","MATRIID":"N200004"},
            {"TITLE":"ArmyMatrimony","NAME":"ravi","MATRIID":"A300005"}]}"""))
        assertEquals("Do you want to continue?", viewModel.continueMessage.get())
        assertEquals("Login to DefenceMatrimony\n as Kiran (D100003)", viewModel.loginOption1.get())
        assertEquals("Login to ArmyMatrimony\n as Kiran (A300005)", viewModel.loginOption3.get())
        assertEquals(false, viewModel.loadingState.get())
        assertTrue(received.isEmpty())

        // A 200 reply with an empty RESULTS list and an error callback are each expected to send
        // one ErrorHandler to observers, two in all.
        viewModel.onReceiveResult(0, Response.success("""{"RESPONSECODE":"200","RESULTS":[]}"""))
        viewModel.onReceiveError(3, "1")
        assertEquals(2, received.filterIsInstance<ErrorHandler>().size)
    }

    @Test
    fun oneResultFillsItsOptionAndARefusalStopsLoading() {
        val viewModel = LoginOptionsViewModel()
        viewModel.onReceiveResult(0, Response.success("""{"RESPONSECODE":"200","RESULTS":[
            {"TITLE":"DefenceMatrimony","NAME":"kiran","MATRIID":"D100003"}]}"""))
        // When only one result comes back, the second option is expected to be an empty string.
        assertEquals(listOf("Login to DefenceMatrimony\n as Kiran (D100003)", ""), listOf(viewModel.loginOption1.get(), viewModel.loginOption2.get()))
        val refused = LoginOptionsViewModel()
        refused.onReceiveResult(0, Response.success("""{"RESPONSECODE":"620","ERRORDESC":"No accounts"}"""))
        assertEquals(false, refused.loadingState.get())
    }
}
