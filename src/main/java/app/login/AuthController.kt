/*
 * Sends login, forgot-password and password-reset requests and turns their replies into observer
 * notifications. Each request method builds an ordered list of string parameters and encodes it
 * with WebServiceUrlParameters for its request code (1, 7 or 20110). It then enqueues the call
 * through RetrofitConnect with this object as the callback. onReceiveResult parses the body into
 * LoginModel for code 1, or into CommonParser for codes 7 and 20110, and passes it to observers.
 * Network and parse failures reach observers as an ErrorHandler, so observers must check the type
 * of the argument they receive.
 */
package app.login

import android.content.Context
import android.view.View
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import app.network.ResponseCallback
import retrofit2.Response
import java.util.Observable

class AuthController(var appContext: Context): Observable(), ResponseCallback {

    // To Forgot password
    public fun requestForgotPassword(forgotPassword: String) {
        try {
            val parametersArray = ArrayList<String>()
            parametersArray.add(forgotPassword)
            // The same request code selects the POST path and the parameter encoding. It is also
            // passed to AddToEnqueue, so the reply is routed to the matching branch of
            // onReceiveResult.
            val commonparserCall = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1000)).getCommonAPI(
                UrlGenerator.getRetrofitRequestUrlForPost(7),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(parametersArray, 7))
            RetrofitConnect.getInstance().AddToEnqueue(commonparserCall, this, 7)
        } catch (e: Exception) {
            // A failure while building or enqueuing is only logged. No observer is notified.
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    fun loginUser(matriid: String, pwd: String) {
        try {
            val parametersArray = ArrayList<String>()
            parametersArray.add(matriid)
            parametersArray.add(pwd)
            // The order of additions is the order handed to getRetroFitParameters: matriid,
            // password, three strings from resources, the login type, three empty strings and the
            // literal "1".
            parametersArray.add(appContext.resources.getString(R.string.Direct))
            // Side effect: the shared Constants.trkReferrer is overwritten on every login attempt,
            // before the request is sent.
            Constants.trkReferrer = appContext.resources.getString(R.string.APPRegistrationPage1)
            parametersArray.add(appContext.resources.getString(R.string.LoginPage))
            parametersArray.add(appContext.resources.getString(R.string.Home))
            if (matriid.contains("@")) {
                parametersArray.add("EMAIL")
            } else {
                parametersArray.add("MATRIID")
            }
            parametersArray.add("")
            parametersArray.add("")
            parametersArray.add("")
            parametersArray.add("1")
            // Login uses base-URL selector 1 and the getLogin endpoint. The other two requests use
            // selector 1000 and getCommonAPI.
            val loginModelCall = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1)).getLogin(
                UrlGenerator.getRetrofitRequestUrlForPost(1),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(parametersArray, 1))
            RetrofitConnect.getInstance().AddToEnqueue(loginModelCall, this, 1)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    fun setPasswordViaOtp(newpwd: String, confirmpwd: String) {
        try {
            val parametersArray = ArrayList<String>()
            parametersArray.add(newpwd)
            parametersArray.add(confirmpwd)
            // The third parameter is read from shared preferences under the key "mobkey", so it
            // must have been stored earlier for the request to carry it.
            parametersArray.add(SharedPreferenceData.getInstance().getDataInSharedPreferences(appContext, "mobkey"))
            val commonparserCall = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1000)).getCommonAPI(
                UrlGenerator.getRetrofitRequestUrlForPost(20110),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(parametersArray, 20110))
            RetrofitConnect.getInstance().AddToEnqueue(commonparserCall, this, 20110)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    fun notifyViewClick(view: View) {
        setChanged()
        notifyObservers(view)
    }

    /**
     * The request code is ignored, and every failure becomes an ErrorHandler with code 0. An s of
     * "1" maps to network_msg. Anything else maps to service_fail, including null, because
     * Kotlin's nullable equals returns false for it.
     */
    override fun onReceiveError(requestCode: Int, s: String?) {
        try {
            if (s.equals("1")) {
                setChanged()
                notifyObservers(ErrorHandler(0, R.string.network_msg))
            } else {
                setChanged()
                notifyObservers(ErrorHandler(0, R.string.service_fail))
            }
        } catch (e: Exception) {
            // If building the error itself throws, observers still get a service_fail error.
            ExceptionTrack.getInstance().TrackLog(e)
            setChanged()
            notifyObservers(ErrorHandler(0, R.string.service_fail))
        }
    }

    /**
     * Codes 7 and 20110 are handled the same way. Unrecognised codes are dropped without
     * notification.
     */
    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        when (requestCode) {
            1 -> {
                try {
                    // Observers receive whatever dataConvertor returns, and checking its content
                    // is left to them.
                    val loginModel = RetrofitConnect.getInstance()
                        .dataConvertor(response, LoginModel::class.java)
                    setChanged()
                    notifyObservers(loginModel)
                } catch (e: Exception) {
                    // Parse exceptions are recorded with the request code and raw response, then
                    // passed to observers as a service_fail error.
                    ExceptionTrack.getInstance().TrackResponseCatch(
                        e,
                        "" + requestCode,
                        response
                    )
                    setChanged()
                    notifyObservers(ErrorHandler(0, R.string.service_fail))
                }
            }
            7 -> {
                try {
                    val commonParser = RetrofitConnect.getInstance().dataConvertor(response, CommonParser::class.java)
                    setChanged()
                    notifyObservers(commonParser)
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackResponseCatch(e, "" + requestCode, response)
                    setChanged()
                    notifyObservers(ErrorHandler(0, R.string.service_fail))
                }
            }
            20110 -> {
                try {
                    val commonParser = RetrofitConnect.getInstance().dataConvertor(response, CommonParser::class.java)
                    setChanged()
                    notifyObservers(commonParser)
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackResponseCatch(e, "" + requestCode, response)
                    setChanged()
                    notifyObservers(ErrorHandler(0, R.string.service_fail))
                }
            }
            else -> {
            }
        }
    }

}
