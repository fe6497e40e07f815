/*
 * Fetches the communication history for another member id and reports every outcome to observers
 * as one object. loadCommunicationHistory checks connectivity and then queues request 20088 with
 * this loader as the callback. The network layer later calls onReceiveResult or onReceiveError,
 * which turn the reply into the parsed model, an ErrorHandler, or a generic CommonResult.
 * publishView sends view events through the same observer channel, so observers must check the
 * type of the argument they receive.
 */
package app.communication.history

import android.view.View
import app.network.ResponseCallback
import com.defencematrimony.R
import com.domaininstance.CommunityApplication
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.CommunicationHistoryModel
import com.domaininstance.utils.CommonResult
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import java.util.Observable
import retrofit2.Response

class CommunicationHistoryLoader : Observable(), ResponseCallback {

    /**
     * Retrofit service built from base URL index 0 and reused for every request this loader sends.
     */
    val apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))

    fun loadCommunicationHistory(oppMatriId: String) {
        if (CommonUtilities.getInstance().isNetAvailable(CommunityApplication.getAppContext())) {
            // Parameters form a flat name/value list: the key Constants.MATRIID followed by the
            // given id.
            val nameValueParms = ArrayList<String>()
            nameValueParms.add(Constants.MATRIID)
            nameValueParms.add(oppMatriId)

            // 20088 is the communication history request
            val dataCall = apiServices.getCommunicationHistory(UrlGenerator.getRetrofitRequestUrlForPost(20088),
                    WebServiceUrlParameters.getInstance().getRetroFitParameters(nameValueParms, 20088))
            // The same code 20088 is passed as the request code, so the callbacks can tell this
            // reply apart from others.
            RetrofitConnect.getInstance().AddToEnqueue(dataCall, this, 20088)

        } else {
            // java.util.Observable skips notifyObservers unless setChanged was called first, so
            // each notification is paired with it.
            setChanged()
            notifyObservers(ErrorHandler(9998, R.string.network_msg))
        }
    }

    fun publishView(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveError(requestCode: Int, Error: String) {
        // A failed history request becomes a generic error message, while failures of other
        // request codes pass through with their error text.
        if (requestCode == 20088) {
            setChanged()
            notifyObservers(ErrorHandler(9998, R.string.common_error_msg))
        } else {
            setChanged()
            notifyObservers(CommonResult(requestCode, null, 2, Error))
        }
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {

        if (requestCode == 20088) {
            // Only a RESPONSECODE of "200" counts as success; any other code reaches observers as
            // a generic error instead of the model.
            val communicationHistoryModel = RetrofitConnect.getInstance().dataConvertor(response, CommunicationHistoryModel::class.java)
            if (communicationHistoryModel.RESPONSECODE.equals("200")) {
                setChanged()
                notifyObservers(communicationHistoryModel)
            } else {
                setChanged()
                notifyObservers(ErrorHandler(9998, R.string.common_error_msg))
            }

        } else {
            // Other request codes arrive as a CommonResult with status 1 and the raw response,
            // while errors use status 2 with a null response.
            setChanged()
            notifyObservers(CommonResult(requestCode, response, 1, ""))
        }
    }
}
