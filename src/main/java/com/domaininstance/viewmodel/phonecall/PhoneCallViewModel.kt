/*
 * Holds bindable texts for the phone-number popups and turns each tap into a notice to observers.
 * fetchPhoneDetail posts request 306 and shows progress. The reply, or a failure turned into a
 * PhoneDetailModel that carries the error, hides progress and is sent as the current model.
 * Observers therefore handle both outcomes through one type.
 */
package com.domaininstance.viewmodel.phonecall

import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleObserver
import app.network.ResponseCallback
import com.domaininstance.CommunityApplication
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.PhoneDetailModel
import com.domaininstance.utils.ProgressHandler
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import retrofit2.Response
import java.util.Observable

/** The phone-number popups' texts and taps, and the request for another member's number (306). */
class PhoneCallViewModel : Observable(), LifecycleObserver, ResponseCallback {

    val primaryTitle = ObservableField<String>()
    val secondaryTitle = ObservableField<String>()
    val content = ObservableField<String>()
    val isLimitReached = ObservableBoolean()
    val numbersLeftText = ObservableField<String>()
    val numbersViewedText = ObservableField<String>()
    val contentText = ObservableField<String>()
    val refreshText = ObservableField<String>()
    /**
     * Replaced by each reply or error, so getPhoneDetailModel returns the latest outcome, or an
     * empty model before any.
     */
    private var phoneDetailModel = PhoneDetailModel()

    fun getPhoneDetailModel() = phoneDetailModel

    /**
     * Sends the tapped View itself, so observers tell taps apart by it.
     */
    fun onClick(view: View) = send(view)

    /** Asks for the number: the member's id, the other member's, the member's gender and publish status. */
    fun fetchPhoneDetail(params: ArrayList<String>) {
        send(ProgressHandler(true))
        val api = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        RetrofitConnect.getInstance().AddToEnqueue(api.getPhoneDetail(UrlGenerator.getRetrofitRequestUrlForPost(306),
            WebServiceUrlParameters.getInstance().getRetroFitParameters(params, 306)), this, 306)
    }

    private fun send(data: Any) {
        setChanged()
        notifyObservers(data)
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        // Progress is hidden before the model is sent, on both paths.
        send(ProgressHandler(false))
        phoneDetailModel = RetrofitConnect.getInstance().dataConvertor(response, PhoneDetailModel::class.java)
        send(phoneDetailModel)
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        send(ProgressHandler(false))
        // RESPONSECODE holds the raw error rather than a server code. The message is resolved
        // through the application context.
        phoneDetailModel = PhoneDetailModel().apply {
            RESPONSECODE = error
            ERRORDESC = CommunityApplication.getAppContext().getString(RetrofitConnect.errorMessage(error))
        }
        send(phoneDetailModel)
    }
}
