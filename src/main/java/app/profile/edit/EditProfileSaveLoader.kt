/*
 * Saves one edited profile section and tells observers how the save went. saveProfileField picks
 * the fields and request type from the section key and builds the parameter list. It then queues
 * the save call, with the request type also serving as the request code and resultListener as the
 * callback. onReceiveResult stores the parsed reply in epSaveModel before notifying, so observers
 * read that field after being told. Errors reach observers as ErrorHandler objects and view events
 * as the View itself.
 */
package app.profile.edit

import android.view.View
import androidx.databinding.ObservableField
import app.network.ResponseCallback
import com.defencematrimony.R
import com.domaininstance.CommunityApplication
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.EditprofileSaveModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import org.json.JSONObject
import java.util.Observable
import retrofit2.Call
import retrofit2.Response

class EditProfileSaveLoader : Observable(), ResponseCallback {

    var pageValue = ObservableField<String>()
    var secondaryValue = ObservableField<String>()
    var tertiaryValue = ObservableField<String>()
    /**
     * Assigned in onReceiveResult just before observers are notified, so it is valid only after a
     * success notice.
     */
    lateinit var epSaveModel: EditprofileSaveModel
    private var apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
    /**
     * Defaults to this loader; pointing it at another callback sends save replies there, and this
     * loader's observers then hear nothing from the network.
     */
    var resultListener: ResponseCallback = this

    fun publishView(view: View) {
        setChanged()
        notifyObservers(view)
    }

    /**
     * A section key that is not listed leaves domainrid at 0 and sends the list ["{}", "{}"].
     */
    fun saveProfileField(PageFor: String, data: String) {

        try {

            if (CommonUtilities.getInstance().isNetAvailable(CommunityApplication.getAppContext())) {
                val obj = JSONObject()
                val emptyobj = JSONObject()
                // request type of the save call, chosen by the edited section
                var domainrid = 0
                var isCategoryVal = ""
                val nameValueParms = ArrayList<String>()
                val tempnameValueParms = ArrayList<String>()
                val tempnameValueParms1 = ArrayList<String>()

                // JSON sections send [new value, same key with an empty value, then one or two
                // blanks]; "pifather" with "Teacher" gives ["{\"Father_Occupation\":\"Teacher\"}",
                // "{\"Father_Occupation\":\"\"}", "", ""] under 20005.
                when (PageFor) {
                    "pioccupation" -> {
                        obj.put("Occupation_Detail", data)
                        emptyobj.put("Occupation_Detail", "")
                        tempnameValueParms.add("")
                        domainrid = 20004
                    }
                    "pieducation" -> {
                        obj.put("Education_Detail", data)
                        emptyobj.put("Education_Detail", "")
                        tempnameValueParms.add("")
                        domainrid = 20004
                    }
                    "pifather" -> {
                        obj.put("Father_Occupation", data)
                        emptyobj.put("Father_Occupation", "")
                        tempnameValueParms.add("")
                        tempnameValueParms.add("")
                        domainrid = 20005
                    }
                    "pimother" -> {
                        obj.put("Mother_Occupation", data)
                        emptyobj.put("Mother_Occupation", "")
                        tempnameValueParms.add("")
                        tempnameValueParms.add("")
                        domainrid = 20005
                    }
                    "pifamily" -> {
                        // Family sections send no JSON, only a blank followed by the raw data.
                        isCategoryVal = data
                        tempnameValueParms1.add("")
                        tempnameValueParms1.add(isCategoryVal)
                        domainrid = 20006
                    }
                    "ppfamily" -> {
                        isCategoryVal = data
                        tempnameValueParms1.add("")
                        tempnameValueParms1.add(isCategoryVal)
                        domainrid = 20007
                    }
                }
                if (PageFor != "pifamily" && PageFor != "ppfamily") {
                    nameValueParms.add(obj.toString())
                    nameValueParms.add(emptyobj.toString())
                    nameValueParms.addAll(tempnameValueParms)
                }
                val reqParams: Map<String, String>
                if (PageFor == "pifamily" || PageFor == "ppfamily") {
                    reqParams = WebServiceUrlParameters.getInstance().getRetroFitParameters(tempnameValueParms1, domainrid)
                } else {
                    reqParams = WebServiceUrlParameters.getInstance().getRetroFitParameters(nameValueParms, domainrid)
                }
                // The URL always comes from 2068 whatever the section; domainrid changes only the
                // parameters and the request code.
                val dataCall: Call<EditprofileSaveModel> = apiServices.doSaveEditProfile(UrlGenerator.getRetrofitRequestUrlForPost(2068),
                        reqParams)
                // Because domainrid is the request code, a success is reported as 20004 to 20007,
                // or 0 for an unlisted section.
                RetrofitConnect.getInstance().AddToEnqueue(dataCall, resultListener, domainrid)

            } else {
                setChanged()
                // Request code 0 marks the missing-network case.
                notifyObservers(ErrorHandler(0, R.string.network_msg))
            }
        } catch (e: Exception) {
            // The exception is only logged, and observers are not told.
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    override fun onReceiveError(requestCode: Int, Error: String) {

        try {
            setChanged()
            // Every failure is shown with the network message, whatever the error text.
            notifyObservers(ErrorHandler(requestCode, R.string.network_msg))
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    override fun onReceiveResult(requestCode: Int, response: Response<Any>) {
        try {
            // If parsing throws, the catch logs the response and observers get a common error
            // instead of the success notice.
            epSaveModel = RetrofitConnect.getInstance().dataConvertor(response, EditprofileSaveModel::class.java)
            setChanged()
            // Success is signalled by the request code as a String, for example "20005".
            notifyObservers(requestCode.toString())

        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackResponseCatch(e, "" + requestCode, response)
            setChanged()
            notifyObservers(ErrorHandler(requestCode, R.string.common_error_msg))
        }
    }
}
