/*
 * Runs the login screen: it builds the form, checks the user id and password, and asks
 * AuthController to log in. It then handles every result through the java.util Observer callback.
 * AuthController is created per view and registers this fragment as its observer, so button clicks
 * (sent as View objects), errors (ErrorHandler) and login replies (LoginModel) all arrive in
 * update(). A LoginModel reply is stored in loginMo and loginStatus, which handleLoginStatus()
 * then reads to finish the activity, open the multi-account screen or show a message. A progress
 * dialog shown by attemptLogin() stays up until the next update() call cancels it.
 */
package app.login.ui

import android.app.Activity
import android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.defencematrimony.R
import com.domaininstance.data.database.DatabaseConnectionHelper
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.LoginModel
import com.domaininstance.ui.fragments.Registration_FirstPage_Home_FragmentActivity
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.FirebaseAnalyticsOperation
import com.domaininstance.utils.GAAnalyticsOperations
import com.domaininstance.utils.ResponseCodeMessage
import com.domaininstance.utils.TimeElapseUtils
import com.domaininstance.view.login.LoginMainActivity
import com.domaininstance.view.login.LoginViaOTP

import app.core.ScreenProvider
import app.databinding.LoginBinding

import app.login.AuthController

import java.util.Observable
import java.util.Observer
import java.util.concurrent.TimeUnit

class LoginFragment : Fragment(), Observer ,ScreenProvider {

    /**
     * Message built from the reply's response code; handleLoginStatus() shows it only when
     * loginStatus is 1.
     */
    private var errorMsg:String? = null
    /**
     * Last login reply, assigned in update() before handleLoginStatus() runs, so
     * handleLoginStatus() must never be called before a reply arrives.
     */
    private lateinit var loginMo: LoginModel
    /**
     * Starts at 0, and each reply passes the previous value into checkNormalLoginValidity(), which
     * returns the new one.
     */
    private var loginStatus: Int = 0
    private var dbOperation: DatabaseConnectionHelper? = null
    private lateinit var databinding: LoginBinding
    private lateinit var viewModel: AuthController
    /**
     * Tracks the password eye toggle: false means the text is masked, matching the eye drawable.
     */
    private var passwordVisible: Boolean = false
    /**
     * Set by replaceFragment() and reset to null by releaseViewMemory().
     */
    private var fragmentTransaction: FragmentTransaction? = null
    private var fragmentManager: FragmentManager? = null

    /**
     * Builds the binding and the AuthController, colours the app name, and wires the password IME
     * action and the user id filter. All of this runs inside one try block, so any failure is only
     * logged and the view is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            databinding = DataBindingUtil.inflate(inflater, R.layout.login, container, false)
            // Device release and model are stored globally for use by other code.
            Constants.osVersion = "" + Build.VERSION.RELEASE
            Constants.deviceModel= Build.MODEL
            viewModel = AuthController(context!!)
            databinding.viewLogin = viewModel
            // Without this registration, no click or login result would ever reach update().
            viewModel.addObserver(this)
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            // Closes any connection left by an earlier view before opening a new one, so
            // re-creating the view does not leave two open.
            dbOperation?.closeDB()
            dbOperation = DatabaseConnectionHelper(getContext())
            dbOperation?.openDB()
            // Splitting on the prefix drops the prefix itself. For a name "FooBar" split on "Bar",
            // the result is ["Foo",""]: characters 0 to 3 get the yellow colour and 3 to 6 the
            // red. If the prefix is absent, appName[0] is the whole name, so everything is yellow
            // and the red span is empty.
            val appName = resources.getString(R.string.app_name).split(Constants.PrefixAppName)
            val str = resources.getString(R.string.app_name)
            val wordtoSpan: Spannable = SpannableString(str)
            wordtoSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_yellow_color)), 0, appName[0].length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            wordtoSpan.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, R.color.forgot_red_color)), appName[0].length, resources.getString(R.string.app_name).length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            databinding.tvTag.setText(wordtoSpan)
            databinding.passwordTextInput.setTypeface(Typeface.createFromAsset(activity!!.getAssets(), "fonts/Montserrat-Light.otf"))
            databinding.etPassword.setTypeface(Typeface.createFromAsset(activity!!.getAssets(), "fonts/Montserrat-Light.otf"))
            // The server URL field is shown only in test mode; its text is saved as TESTWEBPATH
            // after a successful login.
            if (Constants.testCheck) {
                databinding.appUrlLayout.visibility = View.VISIBLE
            } else {
                databinding.appUrlLayout.visibility = View.GONE
            }
            // The Done key starts a login. Returning false leaves the event unconsumed, so the IME
            // still runs its own Done handling.
            databinding.etPassword.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin()
                }
                false
            }
            //disable the "+" sign from keyboard
            databinding.etUser.setFilters(arrayOf<InputFilter>(PlusCharFilter()))
            // Reports the screen view to Firebase once, each time the view is created.
            FirebaseAnalyticsOperation.getFireBaseInstance().sendScreenData(activity!!, resources.getString(R.string.screen_login))
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
        return databinding.root
    }

    /**
     * Rejects '+' while the user types. Returning null keeps the typed text as it is; otherwise
     * every '+' is removed, so pasting "+9112" inserts "9112".
     */
    class PlusCharFilter : InputFilter {
        val forbiddenText = "+"
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            return if (source.contains(forbiddenText)) source.toString().replace(forbiddenText, "") else null
        }
    }

    /**
     * Closes this fragment's database connection and releases view resources. releaseViewMemory()
     * may already have run from onStop(), so it can run twice.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.onTrimMemory(TRIM_MEMORY_UI_HIDDEN)
        dbOperation?.closeDB()
        releaseViewMemory()
        System.gc()
    }

    /**
     * Releases view memory every time the fragment stops, not only when it is destroyed.
     */
    override fun onStop() {
        super.onStop()
        releaseViewMemory()
    }

    /**
     * Frees images and backgrounds held by the form views and drops the saved fragment manager and
     * transaction. Any exception here, for example from a detached activity, is only logged.
     */
    private fun releaseViewMemory() {
        try {
            CommonUtilities.getInstance().releaseBgMemory(activity!!)
            CommonUtilities.getInstance().releaseImgViewMemory(databinding.passwordViewHide)
            CommonUtilities.getInstance().releaseViewMemory(databinding.usernameTextInput)
            CommonUtilities.getInstance().releaseViewMemory(databinding.passwordTextInput)
            CommonUtilities.getInstance().releaseViewMemory(databinding.tvForgot)
            CommonUtilities.getInstance().releaseViewMemory(databinding.tvRegister)
            fragmentManager = null
            fragmentTransaction = null
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    private fun hideKeyboard() {
        if (activity?.currentFocus != null) {
            val imm: InputMethodManager = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity?.currentFocus!!.windowToken, 0)
        }
    }

    /**
     * Single entry point for everything AuthController sends. The progress dialog is cancelled
     * first, whatever the payload. An ErrorHandler carries either a ready String or a string
     * resource id. A View is dispatched by its id, and a LoginModel is a login reply. Any other
     * payload is ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        try {
            CommonUtilities.getInstance().cancelProgressDialog(activity)
            if (data is ErrorHandler) {
                if (data.error is String) {
                    CommonUtilities.getInstance().displayToastMessage(data.error.toString(), context)
                } else {
                    val errorMessage = context?.resources?.getString(data.error as Int)
                    CommonUtilities.getInstance().displayToastMessage(errorMessage, context)
                }
                return
            }
            when (data) {
                is View -> {
                    when (data.id) {
                        // Login button; same path as the keyboard Done action.
                        R.id.login_btn_from_login_layout -> {
                            attemptLogin()
                            return
                        }
                        // Toggles between plain and masked password text and swaps the eye icon.
                        // The same analytics event is sent in both directions.
                        R.id.password_view_hide -> {
                            if (!passwordVisible) {
                                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                                        context!!.resources.getString(R.string.category_Login),
                                        context!!.resources.getString(R.string.action_click),
                                        context!!.resources.getString(R.string.label_Password_eye), 1)
                                databinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                                passwordVisible = true
                                databinding.passwordViewHide.setImageResource(R.drawable.eye_active)
                            } else {
                                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                                        context!!.resources.getString(R.string.category_Login),
                                        context!!.resources.getString(R.string.action_click),
                                        context!!.resources.getString(R.string.label_Password_eye), 1)
                                databinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance())
                                passwordVisible = false
                                databinding.passwordViewHide.setImageResource(R.drawable.eye)
                            }
                            return
                        }
                        // Needs the network: it clears local data with delete(false), logs
                        // tracking and analytics, then replaces this screen with
                        // ForgotPasswordFragment. It also assumes the host activity is
                        // LoginMainActivity so it can retitle the action bar.
                        R.id.tv_forgot -> {
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                                    if (dbOperation != null) dbOperation!!.delete(false)

                                    CommonServiceCodes.getInstance().callLoginTrackAPI(
                                            resources.getString(R.string.APPRegistrationPage1),
                                            resources.getString(R.string.LoginPage),
                                            resources.getString(R.string.ForgotPassword), "", "", "", "", "", "")

                                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                                            getString(R.string.LoginPage),
                                            getString(R.string.ForgotPassword),
                                            getString(R.string.action_click), 1)

                                    replaceFragment(ForgotPasswordFragment())
                                    FirebaseAnalyticsOperation.getFireBaseInstance().sendAnalyticsEvent(resources.getString(R.string.category_login),
                                            resources.getString(R.string.action_forgotpassword),
                                            resources.getString(R.string.action_forgotpassword))
                                    (activity as LoginMainActivity).supportActionBar?.setTitle(getString(R.string.forgot_password_title))
                                } else {
                                    CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
                                }
                            } catch (e: java.lang.Exception) {
                                try {
                                    ExceptionTrack.getInstance().TrackLog(e)
                                } catch (e2: java.lang.Exception) {
                                    ExceptionTrack.getInstance().TrackLog(e2)
                                }
                            }
                            return
                        }
                        // Opens OTP login with no network check, after recording this page as the
                        // referrer.
                        R.id.tv_otp -> {
                            Constants.trkReferrer = resources.getString(R.string.LoginPage)
                            startActivity(Intent(activity, LoginViaOTP::class.java))
                            FirebaseAnalyticsOperation.getFireBaseInstance().sendAnalyticsEvent(resources.getString(R.string.category_login),
                                    resources.getString(R.string.action_viaotp), resources.getString(R.string.action_viaotp))
                            return
                        }
                        // Starts timing the first registration page load, resets the shared scroll
                        // position, opens registration and finishes the login activity. Without
                        // the network it only shows a toast.
                        R.id.tv_new_registration -> {
                            if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                                Constants.trkReferrer = resources.getString(R.string.LoginPage)
                                Constants.referrerpage = "LoginPage"
                                TimeElapseUtils.getInstance(context)
                                        .trackStart(getString(R.string.name_page_load),
                                                TimeElapseUtils.TimeTrack(TimeUnit.MILLISECONDS,
                                                        getString(R.string.category_Register),
                                                        getString(R.string.name_page_load),
                                                        getString(R.string.label_Register_page_1)))

                                //GA FOR LOGIN - REGISTER FREE
                                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                                        context!!.resources.getString(R.string.login),
                                        context!!.resources.getString(R.string.action_click),
                                        context!!.resources.getString(R.string.label_Register_Free), 1)

                                Constants.scrollPosition = 0
                                val registrationPage = Intent(activity, Registration_FirstPage_Home_FragmentActivity::class.java)
                                startActivity(registrationPage)
                                FirebaseAnalyticsOperation.getFireBaseInstance().sendAnalyticsEvent(
                                        resources.getString(R.string.category_login),
                                        resources.getString(R.string.action_regfree),
                                        resources.getString(R.string.action_regfree))
                                activity?.finish()
                            } else
                                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
                        }
                    }
                }
                is LoginModel -> {
                    // A row is written to Login_Details only when the table is empty and the reply
                    // has both MATRIID and ACCOUNTDETAILS. The row takes the password from the
                    // first account detail, so an existing row is never replaced.
                    loginMo = data
                    val databaseHelper = DatabaseConnectionHelper(activity)
                    val db = databaseHelper.writableDatabase
                    val c = db.rawQuery("SELECT COUNT(*) FROM Login_Details", null)
                    if (c.moveToFirst() && c.getInt(0) == 0 && data.MATRIID != null && data.ACCOUNTDETAILS != null) {
                        db.execSQL("insert into Login_Details(Matriid,Password,Community_Id)values(?,?,?)",
                                arrayOf<Any?>(data.MATRIID, data.ACCOUNTDETAILS.ACCOUNTDETAIL[0].PASSWORD, data.COMMUNITYID))
                    }
                    c.close()
                    // The first helper is closed and reopened through openDB() so that deleteReg()
                    // runs on its own open connection.
                    databaseHelper.close()
                    databaseHelper.openDB()
                    databaseHelper.deleteReg(context)
                    databaseHelper.closeDB()
                    errorMsg = ResponseCodeMessage.getMessage(data.RESPONSECODE, activity, data.ERRORDESC)
                    loginStatus = CommonServiceCodes.getInstance().checkNormalLoginValidity(activity, errorMsg, loginStatus, data)
                    // Status 8 shows a toast, relaunches the login screen and stops, before any
                    // upgrade check.
                    if (loginStatus == 8) {
                        CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.got_married), activity)
                        CommonUtilities.getInstance().launchLoginScreen(activity)
                        return
                    }
                    // A DVMAPPUPDATE of "1" wins over the force-upgrade field. For APPFORCEUPGRADE
                    // only the part before the first '~' is compared, so "1~x" opens the popup and
                    // "0~x" does not. The popup receives the full string.
                    if (data.DVMAPPUPDATE != null && data.DVMAPPUPDATE.equals("1", ignoreCase = true)) {
                        CommonUtilities.getInstance().showDvmUpgradePopup(activity)
                        return
                    } else if (data.APPFORCEUPGRADE != null && data.APPFORCEUPGRADE.isNotEmpty() && data.APPFORCEUPGRADE.split("~")[0].equals("1", ignoreCase = true)) {
                        CommonUtilities.getInstance().showForceUpdatePopup(activity, data.APPFORCEUPGRADE)
                        return
                    }
                    // Reached only when no popup was shown.
                    handleLoginStatus()
                    return
                }
            }
        } catch (e: java.lang.Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * Acts on loginStatus and loginMo from the latest reply. Status 1 shows errorMsg, and
     * otherwise ACCOUNTTYPE selects the single- or multiple-account path (case-insensitive). Any
     * other account type does nothing.
     */
    private fun handleLoginStatus() {
        if (loginStatus == 1) {
            CommonUtilities.getInstance().displayToastMessage(errorMsg, context)
        } else {
            if (activity != null && loginMo.ACCOUNTTYPE.equals("Single", ignoreCase = true)) {
                /**
                 * Here removing the back stack entries,
                 * the old flow of fragments will be cleared when login succeeds.*/
                val index: Int = activity!!.supportFragmentManager
                        .backStackEntryCount
                // Statuses 2, 3 and 4 count as success: the inputs are cleared, the home and
                // mobile-verify flow is called, the activity finishes and the back stack is
                // emptied.
                if (loginStatus == 2 || loginStatus == 3 || loginStatus == 4) {
                    databinding.etUser.setText(Editable.Factory.getInstance().newEditable(""))
                    databinding.etPassword.setText(Editable.Factory.getInstance().newEditable(""))
                    // popBackStack below uses this field, so it is filled from the activity if
                    // replaceFragment() never ran.
                    if (fragmentManager == null && isAdded)
                        fragmentManager = activity!!.supportFragmentManager
                    // Status 4 adds a toast only when isGlobalMatrimony() is false; the rest of
                    // the success path is unchanged.
                    if (!CommonUtilities.isGlobalMatrimony() && loginStatus == 4)
                        CommonUtilities.getInstance().displayToastMessage(context?.resources?.getString(R.string.mobile_number_not_verified)
                                , context)
                    // Kept globally only when the reply has a banner value; a null leaves the
                    // previous one in place.
                    loginMo.PAYMENTDASHBANNER?.let {
                        Constants.PAYMENTDASHBANNER = it
                    }
                    if (Constants.testCheck)
                        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "TESTWEBPATH", databinding.appUrl.text.toString())
                    CommonServiceCodes.getInstance().callHomeMobileVerify(context, loginMo)

                    activity?.finish()
                    // The count was read before finishing. popBackStack is queued rather than run
                    // at once, so getBackStackEntryAt still sees the original entries during the
                    // loop. Popping entry 0 inclusive takes every entry above it as well.
                    if (index > 0) {
                        for (removeStackCount in 0 until index) {
                            val lastFragment: FragmentManager.BackStackEntry = activity!!.supportFragmentManager.getBackStackEntryAt(removeStackCount)
                            fragmentManager?.popBackStack(lastFragment.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                        }
                    }
                } else if (loginStatus == 5) {
                    CommonUtilities.getInstance().displayToastMessage(context?.resources?.getString(R.string.login_suspended), context)
                } else if (loginStatus == 6) {
                    CommonUtilities.getInstance().displayToastMessage(context?.resources?.getString(R.string.got_married), context)
                } else {
                    CommonUtilities.getInstance().displayToastMessage(context?.resources?.getString(R.string.login_failure), context)
                }
            } else if (loginMo.ACCOUNTTYPE.equals("Multiple", ignoreCase = true)) {
                // Needs ACCOUNTDETAILS; otherwise it returns without feedback. The whole reply is
                // passed as a parcelable under "multiuserlogindetails" to MultiLoginFragment,
                // which replaces this screen.
                try {
                    val bundle = Bundle()
                    if (loginMo.ACCOUNTDETAILS == null) return
                    if (Constants.testCheck)
                        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "TESTWEBPATH", databinding.appUrl.text.toString())
                    bundle.putParcelable("multiuserlogindetails", loginMo)
                    val multiLoginFragment = MultiLoginFragment()
                    multiLoginFragment.arguments = bundle
                    replaceFragment(multiLoginFragment)
                    (activity as LoginMainActivity).supportActionBar?.run {
                        setTitle(getString(R.string.multiple_title))
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionTrack.getInstance().TrackLog(e)
                }
            }
        }
    }

    /**
     * Fixed name this fragment reports through ScreenProvider.
     */
    override fun getScreenName(): String {
        return "Login-Fragment"
    }

    /**
     * Checks the network, clears local data with delete(true) and hides the keyboard. It then
     * rejects an empty user id before an empty password, logging each rejection to the tracking
     * API, and asks AuthController to log in. The reply comes back later through update().
     */
    private fun attemptLogin() {
        try {
            FirebaseAnalyticsOperation.getFireBaseInstance().sendAnalyticsEvent(resources.getString(R.string.category_login),
                    resources.getString(R.string.action_login),
                    resources.getString(R.string.action_login))
            if (!CommonUtilities.getInstance().isNetAvailable(activity)) {
                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
                return
            }
            // Runs before validation, so local data is cleared even when the form turns out empty.
            dbOperation?.delete(true)
            hideKeyboard()
            val strUserId = databinding.etUser.text.toString()
            if (strUserId.isEmpty()) {
                CommonUtilities.getInstance().setError(databinding.usernameTextInput, databinding.etUser, context!!.resources.getString(R.string.emptyemailid), context)
                databinding.etUser.requestFocus()
                CommonServiceCodes.getInstance().callLoginTrackAPI(
                        resources.getString(R.string.APPRegistrationPage1),
                        resources.getString(R.string.LoginPage),
                        resources.getString(R.string.Home), "", "", "", "",
                        context!!.resources.getString(R.string.emptyemailid), "")
                return
            }
            val strPassword = databinding.etPassword.text.toString()
            // Only the password field is marked here; the user id error is cleared because that
            // field has passed.
            if (strPassword.isEmpty()) {
                CommonUtilities.getInstance().setError(databinding.passwordTextInput, databinding.etPassword, context!!.resources.getString(R.string.emptypassword), context)
                CommonUtilities.getInstance().removeError(databinding.usernameTextInput, databinding.etUser, context)
                databinding.etPassword.requestFocus()
                CommonServiceCodes.getInstance().callLoginTrackAPI(
                        resources.getString(R.string.APPRegistrationPage1),
                        resources.getString(R.string.LoginPage),
                        resources.getString(R.string.Home), "", "", "", "",
                        context!!.resources.getString(R.string.emptypassword), "")
                return
            }
            // The network is checked again just before the request. The errors are cleared and the
            // progress dialog opened, to be cancelled by update().
            if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                CommonUtilities.getInstance().removeError(databinding.usernameTextInput, databinding.etUser, context)
                CommonUtilities.getInstance().removeError(databinding.passwordTextInput, databinding.etPassword, context)
                CommonUtilities.getInstance().showProgressDialog(activity, context!!.resources.getString(R.string.access_profile))
                viewModel.loginUser(databinding.etUser.text.toString(), databinding.etPassword.text.toString())
            } else {
                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * Replaces the loginfragment container and adds the change to the back stack, so Back returns
     * to the login form. Nothing happens if the fragment has no activity.
     */
    private fun replaceFragment(fragment: Fragment) {
        if (activity != null) {
            fragmentManager = activity!!.supportFragmentManager
            fragmentTransaction = fragmentManager?.beginTransaction()
            fragmentTransaction?.addToBackStack(null)
            fragmentTransaction?.replace(R.id.loginfragment, fragment, null)
            fragmentTransaction?.commit()
        }
    }


}
