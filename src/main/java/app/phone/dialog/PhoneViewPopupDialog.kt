/*
 * Shows a popup asking whether to reveal another member's phone number, using counts, name and
 * photo from the fragment's arguments Bundle and a PhoneCallViewModel bound to the layout.
 * onCreateDialog copies those arguments into the view model's observable fields, registers this
 * fragment as the view model's Observer and sizes the window. update then receives one of three
 * things: a clicked View, a PhoneDetailModel result, or a ProgressHandler. The view button runs
 * sendPhoneRequest, which either hands off to InterestDialogFragment for a protected number or
 * asks the view model to fetch details. A 200 result opens PhoneCallDialogFragment with the
 * numbers. GlobalFlags.popupFlag is cleared on cancel, on creation and on the later button.
 */
package app.phone.dialog

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.PhoneDetailModel
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.GAAnalyticsOperations
import com.domaininstance.utils.ProgressHandler
import com.domaininstance.viewmodel.phonecall.PhoneCallViewModel
import app.core.databinding.PhoneViewPopupBinding
import app.core.fragment.dialog.GlobalFlags
import app.ui.interest.InterestDialogFragment
import java.util.Observable
import java.util.Observer

class PhoneViewPopupDialog : DialogFragment(), Observer, LifecycleObserver {
    /**
     * Only created in sendPhoneRequest's fetch branch, so ProgressHandler updates arriving earlier
     * do nothing because of the safe calls.
     */
    private  var progressDialog:ProgressDialog?=null
    private var photoPath: String = ""
    lateinit var phoneViewPopupBinding: PhoneViewPopupBinding
    /**
     * Constructed directly when the fragment is instantiated, and shared with the binding and the
     * lifecycle in onCreateDialog.
     */
    var viewModel: PhoneCallViewModel = PhoneCallViewModel()
    /**
     * Assigned only in onCreateDialog, so update, sendPhoneRequest and requestProtectedPhone rely
     * on the dialog having been created first.
     */
    lateinit var phoneres: Bundle
    /**
     * Holds the attach context at first; onCreateDialog replaces it with the activity after
     * building the Dialog.
     */
    lateinit var contxt:Context

    /**
     * Keeps the context so onCreateDialog can construct its Dialog from it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.contxt=context
    }
    /**
     * Cancelling through back or an outside touch (enabled in onCreateDialog) clears the shared
     * popup flag.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (GlobalFlags.popupFlag)
            GlobalFlags.popupFlag =false

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(contxt)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Throws if the fragment was shown without an arguments Bundle.
        phoneres = arguments!!
        contxt=activity!!
        phoneViewPopupBinding = DataBindingUtil.inflate(
            LayoutInflater.from(getContext()),
            R.layout.phone_view_popup,
            null,
            false
        )
        phoneViewPopupBinding.setViewModel(viewModel)
        // Registering as Observer routes clicks, results and progress signals from the view model
        // into update; adding it to the lifecycle lets the view model follow this fragment's
        // lifecycle events.
        viewModel.addObserver(this)
        lifecycle.addObserver(viewModel)

        // Reset first, because the special-privilege branch below may set it back to true.
        viewModel.isLimitReached.set(false)
        // A missing key passes null to String.format, which prints the text "null" in the
        // placeholder.
        viewModel.numbersLeftText.set(
            String.format(
                getString(R.string.phone_call_number_left_txt),
                phoneres.getString("phonenoleft")
            )
        )
        viewModel.numbersViewedText.set(
            String.format(
                getString(R.string.phone_call_number_viewed_txt),
                phoneres.getString("phonenoviewed")
            )
        )
        viewModel.contentText.set(
            String.format(
                getString(R.string.phone_call_popup_content),
                phoneres.getString("Name")
            )
        )
        // A protected photo gives an empty path; otherwise the "" + prefix turns a missing
        // photopath into the text "null" rather than a null reference.
        photoPath = if (phoneres.getBoolean("IsPhotoProtect", false)) {
            ""
        } else {
            "" + phoneres.getString("photopath")
        }
        // When Constants.USER_GENDER is "1" the female drawable is passed for both drawable
        // arguments, otherwise the male one.
        if (Constants.USER_GENDER.equals("1", ignoreCase = true)) {
            CommonUtilities.getInstance().loadGlideImage(
                getContext(), photoPath,
                phoneViewPopupBinding.imgProfile, R.drawable.add_photo_female, R.drawable.add_photo_female,
                1, true, true
            )
        } else {
            CommonUtilities.getInstance().loadGlideImage(
                getContext(), photoPath,
                phoneViewPopupBinding.imgProfile, R.drawable.add_photo_male, R.drawable.add_photo_male,
                1, true, true
            )
        }


        if (GlobalFlags.popupFlag) {
            GlobalFlags.popupFlag = false
        }
        // Only the "UserSpecialPriv" value "9" switches to monthly-count wording; any other value
        // keeps the formatted texts set above.
        if (SharedPreferenceData.getInstance().getDataInSharedPreferences(
                getContext(),
                "UserSpecialPriv"
            ).equals("9", ignoreCase = true)
        ) {
            // Exact match on "0": phonenoleft "0" sets the limit flag, shows "Monthly Count left*
            // - 0", adds the refresh line with TumRemainingDays and replaces the content with a
            // greeting; "3" only shows "Monthly Count left - 3".
            if ((phoneres.getString("phonenoleft").equals("0", ignoreCase = true))) {
                viewModel.isLimitReached.set(true)
                viewModel.numbersLeftText.set("Monthly Count left* - " + phoneres.getString("phonenoleft"))
                viewModel.refreshText.set("*Count will be refreshed in <" + SharedPreferenceData.getInstance()
                    .getDataInSharedPreferences(getContext(), "TumRemainingDays") + "> day(s)")
                viewModel.contentText.set("Hi " + SharedPreferenceData.getInstance().getDataInSharedPreferences(getContext(), "User_Name"))
            } else {
                viewModel.numbersLeftText.set("Monthly Count left - " + phoneres.getString("phonenoleft"))

            }
        }

        dialog.setContentView(phoneViewPopupBinding.root)
        val window = dialog.window!!
        // The transparent background leaves only the inflated layout visible; attributes are
        // copied before widening so other window settings are kept.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val wlp = WindowManager.LayoutParams()
        wlp.copyFrom(window.attributes)
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = wlp
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        return dialog
    }

    /**
     * Dispatches on the notification's type; other argument types are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is View) {
            when (arg.id) {
                // Dismisses, then logs an analytics event only when phoneno is the literal
                // "phoneno", using the nearby category when from is "nearby_vp" and the
                // view-profile category otherwise; exceptions are only printed.
                R.id.View_later -> try {
                    dismiss()
                    if (GlobalFlags.popupFlag) {
                        GlobalFlags.popupFlag = false
                    }
                    if (phoneres!!.getString("phoneno") != null) {
                        if (phoneres!!.getString("phoneno").equals("phoneno", ignoreCase = true)) {
                            if (phoneres!!.getString("from") != null && phoneres!!.getString("from").equals("nearby_vp",true)
                            )
                                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                    activity,
                                    contxt.resources.getString(R.string.nearby_viewprofile),
                                    contxt.resources
                                        .getString(R.string.action_contactnumber),
                                    contxt.resources
                                        .getString(R.string.label_contact_ok),1)
                            else
                                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                    activity,
                                   contxt.resources
                                        .getString(R.string.category_View_Profile),
                                    contxt.resources
                                        .getString(R.string.action_contactnumber),
                                    contxt.resources
                                        .getString(R.string.label_contact_ok),1)


                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Without network only a toast is shown and the dialog stays open.
                R.id.view_btn -> try {
                    if (CommonUtilities.getInstance().isNetAvailable(activity)) {
                        sendPhoneRequest()
                    } else {
                        CommonUtilities.getInstance().displayToastMessage(
                            contxt.resources.getString(R.string.network_msg),
                            contxt
                        )
                    }
                } catch (e: java.lang.Exception) {
                    ExceptionTrack.getInstance().TrackLog(e)
                }

            }
        } else if (arg is PhoneDetailModel) {
            // On 200 this dialog closes, the cached NUMBERSLEFT is updated only when profileInfo,
            // COOKIEINFO and NUMBERSLEFT are all non-null, and both counts are stored in shared
            // preferences before the call dialog opens.
            if (viewModel.getPhoneDetailModel().RESPONSECODE.equals("200", ignoreCase = true)) {
                val callFragment = PhoneCallDialogFragment()
                // The activity's fragment manager hosts the next dialog because this one is
                // dismissed right after.
                val fragmentManager = activity!!.supportFragmentManager
                dismiss()
                val bundle = Bundle()
                if (HomeScreenActivity.profileInfo != null && HomeScreenActivity.profileInfo!!.COOKIEINFO != null && HomeScreenActivity.profileInfo!!.COOKIEINFO.NUMBERSLEFT != null)
                    HomeScreenActivity.profileInfo!!.COOKIEINFO.NUMBERSLEFT =
                        viewModel.getPhoneDetailModel().PHONEDETAIL.PHNUMBERSLEFT
                SharedPreferenceData.getInstance().updateDataInSharedPreferences(getContext(), "total_phone_viewed", viewModel.getPhoneDetailModel().PHONEDETAIL.PHNUMBERSVIEWED)
                SharedPreferenceData.getInstance().updateDataInSharedPreferences(getContext(),"phone_count_left",viewModel.getPhoneDetailModel().PHONEDETAIL.PHNUMBERSLEFT)

                bundle.putString("contactNo", viewModel.getPhoneDetailModel().PHONEDETAIL.CONTACTNUM)
                bundle.putString("secondarycontactNo", viewModel.getPhoneDetailModel().PHONEDETAIL.PARENTCONTACTNUM)
                bundle.putString("memberName", viewModel.getPhoneDetailModel().OPPMEMERNAME)
                // Photo and member id come from this dialog's own arguments, while numbers and
                // name come from the response.
                bundle.putString("photopath", phoneres.getString("photopath"))
                bundle.putString("oppositematriid", phoneres.getString("oppositematriid"))
                callFragment.arguments = bundle
                callFragment.show(fragmentManager, "makecallpopup")
            } else if (viewModel.getPhoneDetailModel().RESPONSECODE.equals("663", ignoreCase = true) || viewModel.getPhoneDetailModel().RESPONSECODE.equals(
                    "929",
                    true
                )
            ) {
                // Codes 663 and 929 both close this dialog and open the upgrade dialog; its last
                // argument is true only for 663.
                dismiss()
                CommonUtilities.getInstance().showUpgradeDialog(
                    getContext(),
                    viewModel.getPhoneDetailModel().ERRORDESC,
                    viewModel.getPhoneDetailModel().RESPONSECODE.equals("663", ignoreCase = true)
                )
            }
            else {
                // Any other code shows the error text and leaves this dialog open.
                CommonUtilities.getInstance().displayToastMessageLong(
                    viewModel.getPhoneDetailModel().ERRORDESC,
                    activity
                )
            }
        }
        else if(arg is ProgressHandler)
        {
            // True shows "Processing..."; false both dismisses and cancels the dialog.
            if(arg.showHide) {
                progressDialog?.setMessage("Processing...")
                progressDialog?.show()
            }
            else {
                progressDialog?.dismiss()
                progressDialog?.cancel()
            }
        }
    }
    private fun sendPhoneRequest() {
        try {
        // Missing keys become "" so the comparisons below simply fail instead of throwing.
        val phoneverified = phoneres!!.getString("PHONE_VERIFIED") ?: ""
        val phoneprotected = phoneres!!.getString("PHONE_PROTECTED") ?: ""
        val privacyStatus = phoneres!!.getString("PRIVACY_PHONE_STATUS") ?: ""
        val phonegrantreqsent = phoneres!!.getString("PHONEGRANTREQSENT") ?: ""
        // A verified but protected number without granted access needs a permission request first
        if ((phoneverified.equals("1",ignoreCase = true) || phoneverified.equals("3",true))&& phoneprotected.equals("1",true) && !privacyStatus.equals("1",true) && !phonegrantreqsent!!.equals("2",true)) {
            // For example verified "3", protected "1", privacy "0" and grant "1" lead here, while
            // grant "2" or privacy "1" goes to the fetch branch.
            requestProtectedPhone()
        } else {
            // A fresh non-cancelable, indeterminate dialog is made per fetch; update shows and
            // hides it on ProgressHandler notifications.
            progressDialog = ProgressDialog(contxt)
            progressDialog?.setCancelable(false)
            progressDialog?.isIndeterminate = true
            val sharedPreferences = contxt.getSharedPreferences(Constants.SHARED_PREFE_FILE_NAME, Context.MODE_PRIVATE)
            // Order is own id, opposite id, gender, publish status; let skips a missing
            // oppositematriid, which leaves three entries with gender second.
            val params = java.util.ArrayList<String>()
            sharedPreferences.getString("UserMatriId", "")?.let { params.add(it) }
            phoneres!!.getString("oppositematriid")?.let { params.add(it) }
            sharedPreferences.getString("Gender", "")?.let { params.add(it) }
            sharedPreferences.getString("publish_status", "")?.let { params.add(it) }
            // update handles the PhoneDetailModel it is later notified with.
            viewModel.fetchPhoneDetail(params)
        }
            }
        catch (e:Exception){
            ExceptionTrack.getInstance().TrackLog(e)
        }
       }
    /**
     * Opens InterestDialogFragment to request access to the protected number, with an analytics
     * source label, then closes this popup.
     */
    private fun requestProtectedPhone() {
        try{
        val newIntFragment = InterestDialogFragment()
        val bundle = Bundle()
        bundle.putString("shortlistmatriid", phoneres!!.getString("oppositematriid"))
        bundle.putString("shortlistoperation", "ReqProtectedPhone")
        // The check requires from to be present but compares phoneno: from set and phoneno
        // "commHistory" gives "Communication History", from "nearby_vp" gives "nearby_vp", and
        // every other case, including from missing, gives "View_Profile".
        if ((phoneres!!.getString("from") != null) && phoneres!!.getString(
                "phoneno"
            ).equals("commHistory", ignoreCase = true)
        ) {
            bundle.putString("fromGA", "Communication History")
        } else {
            if (phoneres!!.getString("from") != null) {
                if (phoneres!!.getString("from").equals("nearby_vp", true))
                    bundle.putString("fromGA", "nearby_vp")
                else
                    bundle.putString("fromGA", "View_Profile")
            }
            else
                bundle.putString("fromGA", "View_Profile")


        }
        newIntFragment.arguments = bundle
        // Shown on the activity's manager before this dialog is dismissed, so the request dialog
        // opens on the activity's manager and not this one's.
        val intFragmentManager = activity!!.supportFragmentManager
        newIntFragment.show(intFragmentManager, "ReqProtectedPhone")
        dismiss()
    }
    catch (e:Exception){
        ExceptionTrack.getInstance().TrackLog(e)
    }
}
}
