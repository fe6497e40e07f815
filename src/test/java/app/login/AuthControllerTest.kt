/*
 * Drives AuthController against the server that StandInServerRule starts for each test. setUp
 * registers an observer that appends every argument it receives to received. reply runs the main
 * looper until an entry exists and takes the oldest, so results are read in the order the
 * controller sent them. The last test moves the server.url property and then stops the server, to
 * show that failures also reach observers as ErrorHandler values.
 */
package app.login

import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.ErrorHandler
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthControllerTest {

    @get:Rule
    val standIn = StandInServerRule()
    private lateinit var controller: AuthController
    private val received = ArrayList<Any?>()

    @Before
    fun setUp() {
        controller = AuthController(RuntimeEnvironment.getApplication())
        controller.addObserver { _, arg -> received.add(arg) }
    }

    /**
     * If nothing arrives within idleUntil's ten seconds, removeAt throws on the empty list.
     * Because T is reified the cast is checked, so a reply of another type fails here.
     */
    private inline fun <reified T> reply(): T {
        idleUntil { received.isNotEmpty() }
        return received.removeAt(0) as T
    }

    @Test
    fun memberIdLogsInToOneAccount() {
        controller.loginUser("D100001", "arjun123")
        val login = reply<LoginModel>()
        assertEquals("200", login.RESPONSECODE)
        assertEquals("Single", login.ACCOUNTTYPE)
        assertEquals("D100001", login.MATRIID)
    }

    @Test
    fun emailOfTwoAccountsListsBothWithTheirSalts() {
        controller.loginUser("family@example.com", "family123")
        val login = reply<LoginModel>()
        assertEquals("Multiple", login.ACCOUNTTYPE)
        assertEquals(listOf("D100003" to "k3s8n1", "N200004" to "m5e6r2"),
            login.ACCOUNTDETAILS.ACCOUNTDETAIL.map { it.MATRIID to it.SALT })
    }

    @Test
    fun wrongPasswordAndUnknownMemberAreRefused() {
        controller.loginUser("D100001", "wrong")
        assertEquals("601", reply<LoginModel>().RESPONSECODE)
        controller.loginUser("nobody@example.com", "arjun123")
        val unknown = reply<LoginModel>()
        assertEquals("602", unknown.RESPONSECODE)
        assertEquals("No member has this Matrimony ID or e-mail.", unknown.ERRORDESC)
    }

    @Test
    fun forgotPasswordKnowsOnlyMembers() {
        controller.requestForgotPassword("priya@example.com")
        assertEquals("200", reply<CommonParser>().RESPONSECODE)
        controller.requestForgotPassword("D999999")
        assertEquals("602", reply<CommonParser>().RESPONSECODE)
    }

    @Test
    fun passwordSetWithStoredKeyLetsTheMemberLogIn() {
        // The OTP step is given only the two password entries, so the mobkey value must be stored
        // in shared preferences first. The final log-in shows the new password took effect on the
        // server.
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(RuntimeEnvironment.getApplication(), "mobkey", "mk-100001")
        controller.setPasswordViaOtp("newpass1", "other")
        assertEquals("604", reply<CommonParser>().RESPONSECODE)
        controller.setPasswordViaOtp("newpass1", "newpass1")
        assertEquals("200", reply<CommonParser>().RESPONSECODE)
        controller.loginUser("D100001", "newpass1")
        assertEquals("200", reply<LoginModel>().RESPONSECODE)
    }

    @Test
    fun failedRequestsReachObserversAsErrors() {
        // The first failure comes from a path the running server does not serve. The server is
        // stopped only after that reply is read, so the next request cannot connect.
        System.setProperty("server.url", standIn.server.url() + "missing/")
        controller.requestForgotPassword("D100001")
        assertEquals(R.string.service_fail, reply<ErrorHandler>().error)
        standIn.server.stop()
        controller.loginUser("D100001", "arjun123")
        assertEquals(R.string.network_msg, reply<ErrorHandler>().error)
    }
}
