/*
 * Sends a request whose reply is read as a String and passes the outcome to observers unparsed,
 * wrapped in a CommonResult.
 */
package app.data.stringdata

import app.network.ResponseCallback
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.utils.CommonResult
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import java.util.Observable
import retrofit2.Call
import retrofit2.Response

class StringDataLoader : Observable(), ResponseCallback {

    val apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(20051))

    /**
     * reqType1 picks the request URL and reqType2 builds the parameters and is the request code
     * echoed to the callbacks, so the two may differ.
     */
    fun loadStringData(nameValueParms: ArrayList<String>, reqType1: Int, reqType2: Int) {

        val dataCall: Call<String> = apiServices.getStringData(UrlGenerator.getRetrofitRequestUrlForPost(reqType1),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(nameValueParms, reqType2))
        RetrofitConnect.getInstance().AddToEnqueue(dataCall, this, reqType2)
    }

    /**
     * Status 2 with a null response marks a failure; a success uses status 1 with the response.
     */
    override fun onReceiveError(requestCode: Int, Error: String) {
        setChanged()
        notifyObservers(CommonResult(requestCode, null, 2, Error))
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        setChanged()
        notifyObservers(CommonResult(requestCode, response, 1, ""))
    }
}
