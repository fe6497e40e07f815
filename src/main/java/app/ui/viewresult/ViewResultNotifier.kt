/*
 * Forwards view events and network replies to observers. Replies pass through unparsed as a
 * CommonResult, with status 1 and the response on success, or status 2 and the error text on
 * failure.
 */
package app.ui.viewresult

import android.view.View
import app.network.ResponseCallback
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.utils.CommonResult
import com.domaininstance.utils.UrlGenerator
import java.util.Observable
import retrofit2.Response

class ViewResultNotifier : Observable(), ResponseCallback {

    val apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))

    fun publishView(view: View) {
        setChanged()
        notifyObservers(view)
    }

    override fun onReceiveError(requestCode: Int, Error: String) {
        setChanged()
        notifyObservers(CommonResult(requestCode, null, 2, Error))
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        setChanged()
        notifyObservers(CommonResult(requestCode, response, 1, ""))
    }
}
