/*
 * Parses a login reply and fills bindable text offering to continue with up to three accounts. The
 * network layer calls onReceiveResult or onReceiveError, and each of them clears loadingState. A
 * reply with code "200" and at least one result fills the option fields; any other reply is sent
 * to observers as an ErrorHandler. Clicks reach observers only as view ids.
 */
package app.login.options

import android.view.View
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import app.network.ResponseCallback
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.BmLoginModel
import com.domaininstance.data.model.RESULTS
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.UrlGenerator
import java.util.Observable
import retrofit2.Response

class LoginOptionsViewModel : Observable(), ResponseCallback {

    /**
     * Set on each reply; reading it before the first reply throws because it is lateinit.
     */
    lateinit var model: BmLoginModel
    val matriIds = ArrayList<String>()

    val apiServices: ApiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
    /**
     * Starts true so the view shows loading until either callback clears it.
     */
    val loadingState = ObservableBoolean(true)
    val resultsData = ObservableArrayList<RESULTS>()

    val continueMessage = ObservableField<String>("")
    val loginOption1 = ObservableField<String>("")
    val loginOption2 = ObservableField<String>("")
    val loginOption3 = ObservableField<String>("")

    /**
     * Sends the clicked view's id rather than the view, so observers switch on ids.
     */
    fun onClick(view: View) {
        setChanged()
        notifyObservers(view.id)
    }

    /**
     * Observers are told before loading stops, and the error text is left empty.
     */
    override fun onReceiveError(requestCode: Int, error: String?) {
        setChanged()
        notifyObservers(ErrorHandler(requestCode, ""))
        loadingState.set(false)
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        // Emptied on every reply, before the reply is parsed.
        resultsData.clear()
        model = RetrofitConnect.getInstance().dataConvertor(response, BmLoginModel::class.java)
        // Loading stops on every reply, whatever its code.
        loadingState.set(false)
        if (model.RESPONSECODE == "200") {
            // A non-empty RESULTS list is required; options 2 and 3 are set only when the second
            // and third results are there.
            if (model.RESULTS.size > 0) {
                val results1 = model.RESULTS[0]
                continueMessage.set("Do you want to continue?")
                // For example, TITLE "X", NAME "user" and MATRIID "M1" give "Login to X\n as User
                // (M1)".
                loginOption1.set("Login to ${results1.TITLE}\n as ${results1.NAME.capitalize()} (${results1.MATRIID})")

                // the name shown is always the one of the first result
                if (model.RESULTS.size > 1) loginOption2.set("Login to ${model.RESULTS[1].TITLE}\n as ${model.RESULTS[0].NAME.capitalize()} (${model.RESULTS[1].MATRIID})")
                if (model.RESULTS.size > 2) loginOption3.set("Login to ${model.RESULTS[2].TITLE}\n as ${model.RESULTS[0].NAME.capitalize()} (${model.RESULTS[2].MATRIID})")

            } else {
                setChanged()
                notifyObservers(ErrorHandler(requestCode, ""))
            }
        } else {
            // A non-200 code is reported like an empty result list, and the option fields keep
            // their earlier text.
            setChanged()
            notifyObservers(ErrorHandler(requestCode, ""))
        }
    }
}
