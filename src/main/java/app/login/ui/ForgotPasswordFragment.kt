/*
 * Shows a password-reset screen that takes an email ID, colours the app-name title and handles all
 * interaction in one observer callback. The fragment creates an AuthController, binds it to the
 * layout as its view model and registers itself as its Observer. Clicked Views, ErrorHandler
 * objects and parsed CommonParser responses all arrive in update, which branches on the argument's
 * type. A submit click validates the field, opens a progress dialog and calls
 * requestForgotPassword. The later update closes that dialog, because update cancels it first on
 * every call.
 */
package app.login.ui

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.login.databinding.ForgotPasswordBinding
import app.login.AuthController
import com.defencematrimony.R
import com.domaininstance.data.model.CommonParser
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.ResponseCodeMessage
import com.domaininstance.view.login.LoginMainActivity
import com.domaininstance.view.login.LoginViaOTP
import java.util.Observable
import java.util.Observer

class ForgotPasswordFragment : Fragment(), Observer {
    lateinit var databinding: ForgotPasswordBinding
    /**
     * Built in onCreateView with the fragment's context and observed by this fragment, so it must
     * exist before any update can arrive.
     */
    lateinit var multiLoginViewModel: AuthController



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            databinding = DataBindingUtil.inflate(inflater, R.layout.forgotpassword, container, false)

            // Keeps the keyboard hidden when the window opens and resizes the layout around it;
            // onResume decides separately whether to show the keyboard.
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            multiLoginViewModel = AuthController(context!!)
            databinding.setViewModel(multiLoginViewModel)
            multiLoginViewModel.addObserver(this)


            (activity as LoginMainActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            // Text before the first occurrence of Constants.PrefixAppName is coloured yellow and
            // everything from there to the end red. For example, with a name "FooBar" and a prefix
            // "Bar", titles[0] is "Foo", so characters 0 to 3 are yellow and 3 to 6 are red.
            val titles = resources.getString(R.string.app_name).split(Constants.PrefixAppName)
            val registeredTitle = SpannableString(resources.getString(R.string.app_name))
            val yellowtitlecolor = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_yellow_color))
            registeredTitle.setSpan(yellowtitlecolor, 0, titles.get(0).length, SPAN_EXCLUSIVE_EXCLUSIVE)
            val redtitlecolor = ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_red_color))
            registeredTitle.setSpan(redtitlecolor, titles.get(0).length, (resources.getString(R.string.app_name).length), SPAN_EXCLUSIVE_EXCLUSIVE)
            databinding.forgotTitle.setText(registeredTitle)

            // The same asset font is loaded for both the input layout and its edit text each time
            // the view is created.
            databinding.forgotpwdLayout.setTypeface(Typeface.createFromAsset(activity!!.assets, "fonts/Montserrat-Light.otf"))
            databinding.txtForgotpwd.setTypeface(Typeface.createFromAsset(activity!!.assets, "fonts/Montserrat-Light.otf"))
        } catch (ex: Exception) {
            ExceptionTrack.getInstance().TrackLog(ex)
        }

        return databinding.root
    }

    override fun onResume() {
        super.onResume()
        // The keyboard is opened only while the field is empty, such as on first display; if text
        // is already present, focus and keyboard are left alone.
        if (databinding.txtForgotpwd.text.toString().length == 0) {
            val editView: View = databinding.txtForgotpwd
            val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            editView.requestFocus()
            imm.showSoftInput(editView, 0)
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        try {
            // Runs for every kind of update, so a click event also dismisses any progress dialog
            // that is showing.
            CommonUtilities.getInstance().cancelProgressDialog(context)
            when (arg) {
                is ErrorHandler ->{ // Check For Error Message Display
                    // The error is either a ready message string or an Int string-resource id;
                    // only the non-String case is cast and resolved through resources.
                    if (arg.getError() is String) {
                        CommonUtilities.getInstance().displayToastMessage(arg.getError().toString(),context)
                        return
                    }
                    CommonUtilities.getInstance().displayToastMessage(context?.resources?.getString(arg.getError() as Int),context)
                    return
                }
                is View ->{ //To Get the Views Like OnClick Events
                    when (arg.getId()) {
                        R.id.btn_forgotpwd_submit ->{ //Object forgotpassword submit click event
                            // Trimming makes input of only spaces count as empty; the tracking
                            // call records the empty-email message, then the method returns
                            // without sending a request.
                            if (databinding.txtForgotpwd.text.toString().trim().length == 0)// Check EmailID is empty or not
                            {
                                CommonUtilities.getInstance().setError(databinding.forgotpwdLayout, databinding.txtForgotpwd, context!!.resources.getString(R.string.emptyemailid),context)
                                CommonServiceCodes.getInstance().callLoginTrackAPI(resources.getString(R.string.LoginPage),resources.getString(R.string.ForgotPassword),resources.getString(R.string.ForgotPassword),"","","","",context?.resources?.getString(R.string.emptyemailid),"")
                                return
                            }
                            // Clears an earlier empty-field error before the network check, so it
                            // is gone even when the request cannot be sent.
                            CommonUtilities.getInstance().removeError(databinding.forgotpwdLayout, databinding.txtForgotpwd,context)

                            if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                                CommonUtilities.getInstance().showProgressDialog(context,context!!.resources.getString(R.string.progressmsg))
                                // The reply reaches update later, either as a CommonParser or as
                                // an ErrorHandler, and that update closes the dialog opened here.
                                multiLoginViewModel.requestForgotPassword(databinding.txtForgotpwd.text.toString().trim());
                            } else {
                                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg),activity)
                            }
                        }
                        R.id.loginviaotp ->{ //Object LoginViaOTP  Show Clicked view Event
                            val loginViaOtpIntent = Intent(activity, LoginViaOTP::class.java)
                            startActivity(loginViaOtpIntent)
                        }
                    }
                }
                is CommonParser ->{ //CommonParser Contains the success Response Parsing Code
                    // The response code is mapped to a message; a case-insensitive match with the
                    // success string shows the reset-password message, and any other message is
                    // shown unchanged.
                    val responseValue = ResponseCodeMessage.getMessage(arg.RESPONSECODE, context);
                    if (responseValue.equals(context!!.resources.getString(R.string.error_success),ignoreCase = true))
                    {
                        CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.error_resetpwd),activity)
                    }
                    else
                    {
                        CommonUtilities.getInstance().displayToastMessage(responseValue,activity)
                    }
                }
            }
        }
        catch (ex:Exception)
        {
            // An exception in any branch is logged and swallowed, so the screen stays open.
            ExceptionTrack.getInstance().TrackLog(ex)
        }
    }
}
