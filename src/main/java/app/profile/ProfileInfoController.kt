/*
 * Fetches the current member's profile information and publishes the result, or an error, to
 * observers. fetchProfileInfo sends request code 5 with the member ID and the stored country code.
 * The ResponseCallback methods then parse the reply into ProfileInfoModel, cache it in profileInfo
 * and pass it to observers. On a network or service failure they pass an ErrorHandler instead.
 */
package app.profile

import android.view.View
import com.defencematrimony.R
import com.domaininstance.CommunityApplication
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.ProfileInfoModel
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import app.network.ResponseCallback
import retrofit2.Response
import java.util.Observable

class ProfileInfoController: Observable(), ResponseCallback {
    val apiServices: ApiServices
    var profileInfo: ProfileInfoModel? = null
    init {
        // One client, built at construction from selector 1000, serves every fetch.
        apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1000))
    }
    fun notifyViewClick(view: View) {
        setChanged()
        notifyObservers(view)
    }

    fun fetchProfileInfo() {
        try {
            val parametersArray = ArrayList<String>()
            parametersArray.add(Constants.MATRIID)
            // The country code is read through the application context, so this controller needs
            // no Context of its own.
            parametersArray.add(SharedPreferenceData.getInstance().getDataInSharedPreferences(CommunityApplication.getAppContext(), "Country_Code"))
            val profileInfoModelCall = apiServices.getProfileInfo(
                UrlGenerator.getRetrofitRequestUrlForPost(5),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(parametersArray, 5))
            RetrofitConnect.getInstance().AddToEnqueue(profileInfoModelCall, this, 5)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * An s equal to "1" yields network_msg, and any other value, null included, yields
     * service_fail. An exception here is only logged, and observers receive nothing.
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
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * requestCode is not checked, because fetchProfileInfo is the only caller and always uses code
     * 5. A parse exception is logged, profileInfo keeps its previous value and observers are not
     * notified.
     */
    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        try {
            profileInfo = RetrofitConnect.getInstance().dataConvertor(response, ProfileInfoModel::class.java)
            setChanged()
            notifyObservers(profileInfo)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackResponseCatch(e, "" + requestCode, response)
        }
    }
}
