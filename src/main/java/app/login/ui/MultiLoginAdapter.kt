/*
 * Lists every account in a login response as a tappable row reading "id - domain". A tap
 * highlights that row, shows a progress dialog and posts a login request for that account, with
 * the AuthController as the callback. The adapter is registered as an observer of that controller,
 * so the outcome comes back through update. update either toasts an error or, for a LoginModel,
 * may store credentials, classifies the result with checkNormalLoginValidity, and then navigates
 * or shows a toast. onCreateViewHolder must run before any click, because onItemClick reads the
 * controller it sets.
 */
package app.login.ui

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.database.DatabaseConnectionHelper
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.LoginModel
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.ResponseCodeMessage
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.view.login.SetPassword
import com.google.gson.Gson

import app.login.AuthController
import app.databinding.MultiLoginListItemBinding

import java.util.ArrayList
import java.util.Observable
import java.util.Observer

/**
 * isLoginViaOtp picks the branch after a successful login: the set-password screen when true, and
 * the stored-credential and home path when false.
 */
class MultiLoginAdapter(val multiLoginDetails: LoginModel, private var context: Activity, val isLoginViaOtp: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Observer {

    /**
     * Each onCreateViewHolder call builds a new controller and adds this adapter as its observer.
     * Requests from onItemClick always go through the most recently created one.
     */
    private lateinit var multiLoginViewModel: AuthController
    private lateinit var layoutInflater: LayoutInflater
    /**
     * Holds the label of the last tapped row, so that only that row shows the pressed colours. The
     * previous one is restored to white background with accent text before the new one is
     * coloured.
     */
    private  var preSelectedTextView: TextView? =  null

    override fun getItemCount() = multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        multiLoginViewModel = AuthController(context)
        multiLoginViewModel.addObserver(this)
        // The inflater is built from the first parent's context and reused for later view holders.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return MultiLoginViewHolder(DataBindingUtil.inflate(layoutInflater, R.layout.multi_login_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_view).text = multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL[position].MATRIID + " - " + multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL[position].DOMAINNAME
        // Only the last row hides its divider. For example, with 3 accounts, position 2 gets GONE
        // and positions 0 and 1 get VISIBLE.
        if ((multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL.size - 1) == position) {
            holder.itemView.findViewById<View>(R.id.div_view_list).visibility = View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.div_view_list).visibility = View.VISIBLE
        }
        // The listener captures the position as it was at bind time, and onItemClick uses it to
        // index ACCOUNTDETAIL.
        holder.itemView.findViewById<TextView>(R.id.tv_view).setOnClickListener { v: View ->
            onItemClick(position, v)
        }

    }


    class MultiLoginViewHolder(viewDataBinding: MultiLoginListItemBinding) : RecyclerView.ViewHolder(viewDataBinding.root)

    /**
     * Takes either an ErrorHandler or a LoginModel from the controller and ignores any other
     * value. The finally block always cancels the progress dialog, even when handling throws.
     */
    override fun update(observable: Observable?, data: Any?) {
        try {
            if (data is ErrorHandler) {
                // error is either a literal message or a string resource id. Anything that is not
                // a String is cast to Int, and if that cast fails the exception is logged by the
                // catch below.
                when(data.error){
                    is String ->{
                        CommonUtilities.getInstance()
                            .displayToastMessage(data.error.toString(), context)
                    }
                    else ->{
                        CommonUtilities.getInstance()
                                .displayToastMessage(context.resources.getString(data.error as Int), context)
                    }
                }
            } else if (data is LoginModel) {
                var loginModel: LoginModel = data
                // Runs only for password logins. The first account's password is inserted with the
                // model's MATRIID and COMMUNITYID only when Login_Details has no rows, so an
                // existing row is never overwritten or duplicated.
                if (!isLoginViaOtp) {
                    var databaseHelper = DatabaseConnectionHelper(context)
                    var database = databaseHelper.writableDatabase
                    var cursor = database!!.rawQuery("SELECT COUNT(*) FROM Login_Details", null)
                    if (cursor.moveToFirst() && cursor.getInt(0) == 0 && loginModel.ACCOUNTDETAILS != null) {
                        database.execSQL("insert into Login_Details(Matriid,Password,Community_Id)values(?,?,?)", arrayOf<Any?>(loginModel.MATRIID, loginModel.ACCOUNTDETAILS.ACCOUNTDETAIL[0].PASSWORD, loginModel.COMMUNITYID))
                    }
                    cursor.close()
                    databaseHelper.close()
                }
                // The message is resolved from RESPONSECODE and ERRORDESC and passed into the
                // validity check. The check's numeric result selects the branch below.
                val message = ResponseCodeMessage.getMessage(loginModel.RESPONSECODE, context, loginModel.ERRORDESC)
                val statusValue = CommonServiceCodes.getInstance().checkNormalLoginValidity(context, message, 0, loginModel)
                when (statusValue) {
                     1-> {
                        CommonUtilities.getInstance().displayToastMessage(message, context)
                    }
                    // Statuses 2, 3 and 4 are the success paths and share the banner and
                    // socket-timeout updates. Status 4 additionally shows a not-verified toast on
                    // the non-OTP path, unless isGlobalMatrimony is true.
                    2,3,4 -> {
                        if(loginModel.PAYMENTDASHBANNER != null) {
                            Constants.PAYMENTDASHBANNER = loginModel.PAYMENTDASHBANNER
                        }
                        var socketTimeout  = loginModel.SOCKETTIMEOUT
                         // A null or blank SOCKETTIMEOUT keeps the current value, and " 30 "
                         // becomes 30. A non-numeric value throws, is logged by the catch, and
                         // skips the navigation below.
                         Constants.CHAT_SOCKET_TIMEOUT = if( socketTimeout != null && socketTimeout.trim().isNotEmpty())    socketTimeout.trim().toInt()  else Constants.CHAT_SOCKET_TIMEOUT

                        // For OTP logins the stored password is cleared and the whole model is
                        // saved as JSON under "loginmodel". Then SetPassword opens and the current
                        // activity finishes.
                        if (isLoginViaOtp) {
                            Constants.MATRIID = loginModel.MATRIID
                            SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "UserPassword", "")
                            var loginDetailsModelToStringConvert = Gson().toJson(loginModel)
                            SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "loginmodel", loginDetailsModelToStringConvert)
                            context.startActivity(Intent(context, SetPassword::class.java))
                            context.finish()
                        } else {
                            val dvmStatus = loginModel.DVMAPPUPDATE
                            val forcedUpdateApp = loginModel.APPFORCEUPGRADE
                            // The DVM popup takes precedence over the forced-upgrade popup, which
                            // takes precedence over going home. In both popup cases the activity
                            // is left open.
                            if (dvmStatus != null &&  dvmStatus.equals("1",true)) {
                                CommonUtilities.getInstance().showDvmUpgradePopup(context)
                            } else {
                                // APPFORCEUPGRADE is split on "~" and only its first field is
                                // compared, ignoring case. For example, "1~x" shows the popup and
                                // "0~x" falls through to home.
                                if(forcedUpdateApp != null && forcedUpdateApp.isNotEmpty() && forcedUpdateApp.split("~")[0].equals("1", true)) {
                                    CommonUtilities.getInstance().showForceUpdatePopup(context, loginModel.APPFORCEUPGRADE)
                                } else {
                                    if (!CommonUtilities.isGlobalMatrimony() && statusValue == 4) {
                                        CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.mobile_number_not_verified), context)
                                    }
                                    CommonServiceCodes.getInstance().callHomeMobileVerify(context, loginModel)
                                    context.finish()
                                }
                            }
                        }
                    }
                    5 -> {
                        CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.login_suspended), context)
                    }
                    6 -> {
                        CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.got_married), context)
                    }
                    // Status 8 shows the same message as status 6 but also returns to the login
                    // screen.
                    8 -> {
                        CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.got_married), context)
                        CommonUtilities.getInstance().launchLoginScreen(context)
                    }
                    else -> {
                        CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.login_failure), context)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        } finally {
            CommonUtilities.getInstance().cancelProgressDialog(context)
        }
    }

    /**
     * Without network it only shows a toast, so no highlight changes and no progress dialog
     * appears.
     */
    private fun onItemClick(position: Int, v: View) {
        if (CommonUtilities.getInstance().isNetAvailable(context)) {
            //change text view color
            val currentTextView = v as TextView
            if (preSelectedTextView != null) {
                preSelectedTextView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                preSelectedTextView!!.setTextColor(ContextCompat.getColor(context, R.color.colorAccentNew))
            }
            preSelectedTextView = currentTextView
            preSelectedTextView!!.setBackgroundColor(ContextCompat.getColor(context, R.color.list_background_pressed))
            preSelectedTextView!!.setTextColor(ContextCompat.getColor(context, R.color.white))
            CommonUtilities.getInstance().showProgressDialog(context, context.resources.getString(R.string.loading_msg))
            // The parameter list is positional: id, salt, community id, the Direct label, the
            // MultiLogin and Home labels, the login type, then three empty entries and "1".
            if (multiLoginViewModel != null) {
                val matrimonyId = multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL[position].MATRIID
                val passwordSaltKey = multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL[position].SALT
                val communityId = multiLoginDetails.ACCOUNTDETAILS.ACCOUNTDETAIL[position].COMMUNITYID
                try {
                    val parameterList = ArrayList<String?>()
                    parameterList.add(matrimonyId)
                    parameterList.add(passwordSaltKey)
                    parameterList.add(communityId)
                    parameterList.add(multiLoginViewModel.appContext.resources.getString(R.string.Direct))
                    Constants.trkReferrer = multiLoginViewModel.appContext.resources.getString(R.string.LoginPage)
                    parameterList.addAll(listOf(multiLoginViewModel.appContext.resources.getString(R.string.MultiLogin),  multiLoginViewModel.appContext.resources.getString(R.string.Home)))
                    if (matrimonyId.contains("@")) {
                        parameterList.add("EMAIL")
                    } else {
                        parameterList.add("MATRIID")
                    }
                    parameterList.addAll(listOf("","","","1"))
                    val loginCall = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1)).getLogin(UrlGenerator.getRetrofitRequestUrlForPost(1), WebServiceUrlParameters.getInstance().getRetroFitParameters(parameterList, 2))
                    // Request code 1 is enqueued with the controller as the callback, and the
                    // adapter handles the result when the controller notifies its observers.
                    RetrofitConnect.getInstance().AddToEnqueue(loginCall, multiLoginViewModel, 1)
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackLog(e)
                }
            }
        } else {
            CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.network_msg), context)
        }
    }
}
