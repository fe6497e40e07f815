/*
 * Checks that both password fields are filled, sends them through an AuthController, and waits for
 * its reply as an Observer. On a reply the progress dialog closes. An ErrorHandler shows its
 * string resource, and a CommonParser shows the mapped message. On code 200, the login saved by
 * LoginViaOTP is read back and passed to CommonServiceCodes.callHomeMobileVerify before this
 * screen closes.
 */
package com.domaininstance.view.login

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.login.AuthController
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.CommonParser
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ResponseCodeMessage
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import java.util.Observable
import java.util.Observer

/** A new password after a log-in by one-time password (AuthController.setPasswordViaOtp); then the home screen opens with the saved "loginmodel". */
class SetPassword : AppCompatActivity(), Observer {

    /**
     * by lazy creates the controller on the first valid click and registers this activity as its
     * observer just once.
     */
    private val authController by lazy { AuthController(this).apply { addObserver(this@SetPassword) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.set_password)
        val fields = listOf<TextInputLayout>(findViewById(R.id.new_password_layout), findViewById(R.id.confirm_password_layout))
        findViewById<View>(R.id.btn_set_password).setOnClickListener {
            // Errors from an earlier attempt are cleared first, so only the first empty field
            // shows an error.
            fields.forEach { CommonUtilities.getInstance().removeError(it, it.editText, this) }
            // Only truly empty text counts; it is not trimmed, so a password of spaces passes.
            val empty = fields.firstOrNull { it.editText!!.text.isEmpty() }
            if (empty != null) {
                CommonUtilities.getInstance().setError(empty, empty.editText, getString(R.string.emptypassword), this)
            } else {
                CommonUtilities.getInstance().showProgressDialog(this, getString(R.string.progressmsg))
                // Both values are sent as typed; this screen does not compare them.
                authController.setPasswordViaOtp(fields[0].editText!!.text.toString(), fields[1].editText!!.text.toString())
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        CommonUtilities.getInstance().cancelProgressDialog(this)
        if (arg is ErrorHandler) {
            CommonUtilities.getInstance().displayToastMessage(getString(arg.error as Int), this)
        } else if (arg is CommonParser) {
            CommonUtilities.getInstance().displayToastMessage(ResponseCodeMessage.getMessage(arg.RESPONSECODE, this, arg.ERRORDESC), this)
            if (arg.RESPONSECODE == "200") {
                // Reads the JSON stored under "loginmodel" by the single-account path of
                // LoginViaOTP.
                val login = Gson().fromJson(SharedPreferenceData.getInstance().getDataInSharedPreferences(this, "loginmodel"), LoginModel::class.java)
                CommonServiceCodes.getInstance().callHomeMobileVerify(this, login)
                finish()
            }
        }
    }
}
