/*
 * Shows one of two dialogs depending on the "shortlistoperation" argument. Any other value, or no
 * arguments at all, gives a plain notice with an OK button. "ReqProtectedPhone" gives Cancel and
 * Send request buttons, and only Send request posts request 308 for the member in
 * "shortlistmatriid". The reply is parsed as an EI_PM_OperationModel and reported to the member as
 * a toast.
 */
package app.ui.interest

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.network.ResponseCallback
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.EI_PM_OperationModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import retrofit2.Response

/**
 * Tells the member that an interest has gone to the other member; for "ReqProtectedPhone", asks
 * the other member (request 308) to show the protected phone number.
 */
class InterestDialogFragment : DialogFragment() {

    interface InterestDialogListener {
        fun returnData(index: Int, position: Int)
        fun slideUpAnimation(canSlideUp: Boolean, isSlideUp: Boolean)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        // The safe call sends a fragment without arguments to the plain notice rather than
        // failing.
        if (arguments?.getString("shortlistoperation") != "ReqProtectedPhone") {
            return builder.setMessage(R.string.interest_sent).setPositiveButton(android.R.string.ok, null).create()
        }
        // The arguments exist here because the check above matched a value from them; a missing
        // "shortlistmatriid" passes null on to the request.
        val matriId = requireArguments().getString("shortlistmatriid")
        return builder.setMessage(R.string.req_protected_phone).setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.send_request) { _, _ -> requestPhone(requireContext().applicationContext, matriId) }.create()
    }

    private fun requestPhone(context: Context, matriId: String?) {
        val api = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        RetrofitConnect.getInstance().AddToEnqueue(api.doSendInterest(UrlGenerator.getRetrofitRequestUrlForPost(308),
            WebServiceUrlParameters.getInstance().getRetroFitParameters(arrayListOf(Constants.MATRIID, matriId), 308)), object : ResponseCallback {
            override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
                // Only RESPONSECODE "200" counts as sent; any other code shows the server's
                // ERRORDESC as the toast text.
                val reply = RetrofitConnect.getInstance().dataConvertor(response, EI_PM_OperationModel::class.java)
                CommonUtilities.getInstance().displayToastMessage(if (reply.RESPONSECODE == "200") context.getString(R.string.request_sent) else reply.ERRORDESC, context)
            }

            // Every error that AddToEnqueue reports shows the network message here, a non-2xx
            // status included.
            override fun onReceiveError(requestCode: Int, error: String?) {
                CommonUtilities.getInstance().displayToastMessage(context.getString(R.string.network_msg), context)
            }
        }, 308)
    }

    companion object {
        @JvmField
        var listener: InterestDialogListener? = null
    }
}
