/*
 * Handles the server reply to a feedback submission from a RateUsDialog, and also relays view
 * clicks to observers. Two ApiServices clients are built once at construction. Replies arrive
 * through the ResponseCallback methods, and only request code 9 is acted on. A valid reply shows a
 * success toast and dismisses the dialog. Response code 626 starts a fresh login when the device
 * is online. Any other reply toasts the server's error text. Whatever the outcome of a code-9
 * result, the static RateUsDialog.rating is reset to zero and the progress dialog is closed.
 */
package app.feedback

import android.content.Context
import android.view.View
import com.defencematrimony.R
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.CommonParser
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.UrlGenerator
import app.network.ResponseCallback
import rateus.RateUsDialog
import retrofit2.Call
import retrofit2.Response
import java.util.Observable

class FeedbackController(
    var hostActivity: RateUsDialog, var context: Context
) : Observable(), ResponseCallback {

    var baseApi: ApiServices
    var defaultApi: ApiServices
    var pendingCalls: ArrayList<Call<*>> = ArrayList()

    init {
        // Each client gets the base URL that UrlGenerator returns for its selector, which is 0
        // here and 1000 below.
        baseApi = RetrofitConnect.getInstance()
            .retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        defaultApi = RetrofitConnect.getInstance()
            .retrofit(UrlGenerator.getRetrofitBaseUrl(1000))
    }

    fun notifyViewClick(view: View) {
        // java.util.Observable only notifies when its changed flag is set, so setChanged must come
        // first or observers receive nothing.
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveError(requestCode: Int, s: String) {
        // Errors for other request codes are ignored. For code 9 the user sees a generic error
        // toast and the progress dialog is closed.
        when (requestCode) {
            9 -> {
                CommonUtilities.getInstance().displayToastMessage(
                    hostActivity.resources.getString(R.string.common_error_msg), context
                )
                CommonUtilities.getInstance().cancelProgressDialog(context)
            }
        }
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>) {
        when (requestCode) {
            9 ->
                try {
                    val commonParser =
                        RetrofitConnect.getInstance().dataConvertor(response, CommonParser::class.java)
                    if (commonParser != null) {
                        if (CommonUtilities.getInstance().isServiceResponseValidOrNot(
                                commonParser.RESPONSECODE,
                                commonParser.ERRORDESC
                            )
                        ) {
                            CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.feedback_success), context)
                            hostActivity.dismiss()
                        } else if (commonParser.RESPONSECODE.equals("626", ignoreCase = true)) {
                            if (CommonUtilities.getInstance().isNetAvailable(context)) {
                                CommonUtilities.getInstance().showProgressDialog(context, context.resources.getString(R.string.loading_msg))
                                val loginSession = CommonUtilities.getInstance().loginIntoApp(context)
                                if (loginSession != null) {
                                    val isValidLogin = CommonUtilities.getInstance().checkLoginIsValidOrNot(loginSession, context)
                                    if (isValidLogin) {
                                    } else {
                                        hostActivity.dismiss()
                                    }
                                }
                            }
                        } else {
                            CommonUtilities.getInstance().displayToastMessage(commonParser.ERRORDESC, context)
                        }
                    } else {
                        // A null parse result gets the generic error toast instead of the server's
                        // text.
                        CommonUtilities.getInstance().displayToastMessage(
                            hostActivity.resources.getString(R.string.common_error_msg),
                            context
                        )
                    }
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackResponseCatch(
                        e,
                        "" + requestCode,
                        response
                    )
                } finally {
                    // This runs after success, failure or exception alike, so neither the static
                    // rating nor the progress dialog outlives a code-9 response.
                    RateUsDialog.rating = 0.0
                    CommonUtilities.getInstance().cancelProgressDialog(context)
                }
        }
    }
}
