/*
 * Each button checks its fields, builds a form from the user and OTP fields for its request code,
 * and enqueues it through RetrofitConnect with this activity as the callback. onReceiveResult
 * first parses every reply as CommonParser. A success on 20108 only shows a toast. A success on
 * 20109 is parsed again as LoginModel, saves its mobkey, and moves on to choosing an account or
 * setting a password. Transport errors show a mapped message instead.
 */
package com.domaininstance.view.login

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.network.ResponseCallback
import com.defencematrimony.R
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ResponseCodeMessage
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import retrofit2.Call
import retrofit2.Response

/**
 * Log-in by a one-time password: Send OTP asks the server for a code (request 20108), Verify sends it
 * with the member id, e-mail or mobile number (20109). The reply logs in as request 1 does and carries
 * the "mobkey" that SetPassword sends; several accounts are listed by MultiLoginFragment, which
 * LoginMainActivity hosts. The code is used up, so this screen closes.
 */
class LoginViaOTP : AppCompatActivity(), ResponseCallback {

    private lateinit var userLayout: TextInputLayout
    private lateinit var otpLayout: TextInputLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_via_otp)
        userLayout = findViewById(R.id.otp_user_layout)
        otpLayout = findViewById(R.id.otp_layout)
        findViewById<View>(R.id.btn_send_otp).setOnClickListener {
            // Send OTP goes through getCommonAPI, while Verify uses getLogin; both are passed as
            // member references on ApiServices.
            if (filled(userLayout, R.string.emptyotpuser)) send(20108, ApiServices::getCommonAPI)
        }
        findViewById<View>(R.id.btn_verify_otp).setOnClickListener {
            if (filled(userLayout, R.string.emptyotpuser) && filled(otpLayout, R.string.emptyotp)) send(20109, ApiServices::getLogin)
        }
    }

    /** Whether the field holds text; an empty one shows its error. */
    private fun filled(layout: TextInputLayout, error: Int): Boolean {
        // Text that is blank after trimming counts as empty, so spaces alone fail.
        if (layout.editText!!.text.toString().trim().isEmpty()) {
            CommonUtilities.getInstance().setError(layout, layout.editText, getString(error), this)
            return false
        }
        // A filled field clears any earlier error.
        CommonUtilities.getInstance().removeError(layout, layout.editText, this)
        return true
    }

    /**
     * call has an extension-function type on ApiServices: the Retrofit service built for the base
     * URL of code 1 is the receiver, and the path and form map are the arguments.
     */
    private fun send(code: Int, call: ApiServices.(String, Map<String, String>) -> Call<*>) {
        CommonUtilities.getInstance().showProgressDialog(this, getString(R.string.progressmsg))
        // The order matches the field arrays: for 20109 it gives ID then OTP. For 20108 the OTP
        // value falls beyond the single ID field and is dropped.
        val values = arrayListOf(userLayout.editText!!.text.toString().trim(), otpLayout.editText!!.text.toString().trim())
        RetrofitConnect.getInstance().AddToEnqueue(RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1)).call(
            UrlGenerator.getRetrofitRequestUrlForPost(code), WebServiceUrlParameters.getInstance().getRetroFitParameters(values, code)), this, code)
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        // The progress dialog closes before parsing, whatever the outcome.
        CommonUtilities.getInstance().cancelProgressDialog(this)
        val reply = RetrofitConnect.getInstance().dataConvertor(response, CommonParser::class.java)
        // Any code other than 200 shows the server's ERRORDESC, or the common message when that is
        // empty.
        if (reply.RESPONSECODE != "200") {
            CommonUtilities.getInstance().displayToastMessage(ResponseCodeMessage.getMessage(reply.RESPONSECODE, this, reply.ERRORDESC), this)
        } else if (requestCode == 20108) {
            CommonUtilities.getInstance().displayToastMessage(getString(R.string.otp_sent), this)
        } else {
            val login = RetrofitConnect.getInstance().dataConvertor(response, LoginModel::class.java)
            // mobkey is saved before the branch, so it is stored whichever screen follows.
            SharedPreferenceData.getInstance().updateDataInSharedPreferences(this, "mobkey", login.MOBKEY)
            if (login.ACCOUNTTYPE == "Multiple") {
                // LoginModel travels as an intent extra, so it must be Serializable or Parcelable
                // for this overload to compile.
                startActivity(Intent(this, LoginMainActivity::class.java).putExtra("multiuserlogindetails", login).putExtra("loginviaotp", true))
            } else {
                // Only the single-account path stores the whole login as JSON, which SetPassword
                // reads back after the password is set.
                SharedPreferenceData.getInstance().updateDataInSharedPreferences(this, "loginmodel", Gson().toJson(login))
                startActivity(Intent(this, SetPassword::class.java))
            }
            // Closing here means Back does not return to a code that is already used up.
            finish()
        }
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        CommonUtilities.getInstance().cancelProgressDialog(this)
        // errorMessage turns the error text into a string resource id for getString.
        CommonUtilities.getInstance().displayToastMessage(getString(RetrofitConnect.errorMessage(error)), this)
    }
}
