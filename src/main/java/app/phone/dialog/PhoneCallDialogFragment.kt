/*
 * Shows a confirmation dialog for calling another member, built from fragment arguments: the
 * contact numbers, photo path, member name and the other member's id. The fragment observes its
 * view model, and update reacts to the view passed as the argument: cancel dismisses the dialog,
 * and call now dials the primary or secondary number depending on isSecondarySelected. The two
 * option rows flip that flag and their check icons. A clickable span at the end of the report text
 * closes the dialog and opens the report screen. The shared popup flag is cleared both when the
 * dialog is built and when it is cancelled.
 */
package app.phone.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleObserver

import com.defencematrimony.R
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.view.reportabuse.PhonecallReportAbuse
import com.domaininstance.viewmodel.phonecall.PhoneCallViewModel

import app.databinding.PhoneMakecallPopupBinding
import app.core.fragment.dialog.GlobalFlags

import java.util.Observable
import java.util.Observer

class PhoneCallDialogFragment : DialogFragment(), Observer, LifecycleObserver {
    lateinit var phoneMakecallPopupBinding: PhoneMakecallPopupBinding
    /**
     * Created together with the fragment and registered as a lifecycle observer only inside
     * onCreateDialog.
     */
    var viewModel = PhoneCallViewModel()
    /**
     * Set in onAttach, which the framework calls before onCreateDialog, so the dialog can be built
     * with it.
     */
    lateinit var mContext: Context
    /**
     * False means call now dials primaryContactNo; only the option click handlers change it.
     */
    var isSecondarySelected = false
    var primaryContactNo: String = ""
    var secondaryContactNo: String = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (GlobalFlags.isPhoneCallPopupShown) {
            GlobalFlags.isPhoneCallPopupShown = false
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        var dialog = Dialog(mContext)
        // Any exception while building the dialog is printed, and the possibly half-built dialog
        // is still returned.
        try {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // Missing arguments make this throw, which ends up in the catch below.
            val callres = arguments!!
            // These first values are overwritten by the formatted ones further down;
            // secondaryTitle keeps its text when no secondary number exists.
            viewModel.secondaryTitle.set(" Mobile :")
            viewModel.primaryTitle.set(" Mobile :")
            viewModel.content.set("Would you like to call Jordan ?")
            primaryContactNo = if (callres.getString("contactNo") != null) callres.getString("contactNo")!! else ""
            // A "+" is added when it is missing, so "919876543210" becomes "+919876543210" and an
            // absent number becomes just "+".
            primaryContactNo = if (primaryContactNo.startsWith("+")) primaryContactNo else "+$primaryContactNo"
            secondaryContactNo = if (callres.getString("secondarycontactNo") != null) callres.getString("secondarycontactNo")!! else ""
            // An empty secondary number stays empty instead of becoming "+", which is what lets
            // the check further down skip the secondary row.
            secondaryContactNo = if (secondaryContactNo.isEmpty() || secondaryContactNo.startsWith("+")) secondaryContactNo else "+$secondaryContactNo"
            if (GlobalFlags.isPhoneCallPopupShown) {
                GlobalFlags.isPhoneCallPopupShown = false
            }
            phoneMakecallPopupBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.phone_makecall_popup, null, false)
            phoneMakecallPopupBinding.viewModel = viewModel
            // Registering as an observer is what routes the view model's notifications, and with
            // them the button views, into update.
            viewModel.addObserver(this)
            lifecycle.addObserver(viewModel)
            val report = activity!!.getString(R.string.make_phone_number_report_content)
            // The span covers the last 10 characters: a 40-character string gets characters 30 to
            // 40. A string shorter than 10 gives a negative start, and setSpan then throws into
            // the catch.
            val span = SpannableString(report)
            // The last 10 characters are coloured and open the report screen
            span.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.vp_upgrade)), report.length - 10, report.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            span.setSpan(ReportAbuseSpan(dialog, this, callres), report.length - 10, report.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // LinkMovementMethod is required for the ClickableSpan to receive taps.
            phoneMakecallPopupBinding.reportText.movementMethod = LinkMovementMethod.getInstance()
            phoneMakecallPopupBinding.reportText.text = span
            CommonUtilities.getInstance().loadGlideImage(activity!!, callres.getString("photopath"),
                    phoneMakecallPopupBinding.photo, R.drawable.no_image, R.drawable.no_image, 1, true, true)
            viewModel.primaryTitle.set(String.format(getString(R.string.make_phone_call_primary), primaryContactNo))
            viewModel.content.set(String.format(getString(R.string.make_phone_call_content), callres.getString("memberName")))
            // The primary option starts with the selected icon, matching isSecondarySelected being
            // false, whenever the secondary row is shown.
            if (secondaryContactNo.trim().isNotEmpty()) {
                phoneMakecallPopupBinding.primaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_select, 0);
                phoneMakecallPopupBinding.secondaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_deselect, 0);
                phoneMakecallPopupBinding.secondaryOption.visibility = View.VISIBLE
                viewModel.secondaryTitle.set(String.format(getString(R.string.make_phone_call_parent), secondaryContactNo))
            }
            phoneMakecallPopupBinding.primaryOption.setOnClickListener { onPrimaryOptionClick(it) }
            phoneMakecallPopupBinding.secondaryOption.setOnClickListener { onSecondaryOptionClick(it) }
            dialog.setContentView(phoneMakecallPopupBinding.root)
            // A transparent window background lets only the inflated layout's own shape show.
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = LayoutParams()
            // The current window attributes are copied first so that only the width and height
            // change.
            lp.copyFrom(dialog.window!!.attributes)
            lp.width = LayoutParams.MATCH_PARENT
            lp.height = LayoutParams.WRAP_CONTENT
            dialog.window!!.attributes = lp
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return dialog
    }

    /**
     * Icons are swapped only when switching away from the secondary option; the view argument is
     * not used.
     */
    fun onPrimaryOptionClick(view: View) {
        if (isSecondarySelected) {
            phoneMakecallPopupBinding.primaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_select, 0)
            phoneMakecallPopupBinding.secondaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_deselect, 0)
            isSecondarySelected = false
        }
    }

    fun onSecondaryOptionClick(view: View) {
        if (!isSecondarySelected) {
            phoneMakecallPopupBinding.primaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_deselect, 0)
            phoneMakecallPopupBinding.secondaryOption.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.call_pref_select, 0)
            isSecondarySelected = true
        }
    }

    /**
     * Only View arguments are handled, and among them only the cancel and call buttons by id.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is View) {
            when (arg.id) {
                R.id.tvBtnCancel -> {
                    dialog!!.dismiss()
                }
                // The number dialled follows the last option the user picked, defaulting to the
                // primary one.
                R.id.tvBtnCallNow -> if (!isSecondarySelected) {
                    CommonUtilities.getInstance().callPhoneIntent(activity!!, primaryContactNo)
                } else {
                    CommonUtilities.getInstance().callPhoneIntent(activity!!, secondaryContactNo)
                }
            }
        }
    }

    /**
     * Holds the dialog, the fragment and the argument bundle so that a tap can close the dialog
     * and start the report screen with the other member's id.
     */
    class ReportAbuseSpan(private val dialog: Dialog, private val fragment: PhoneCallDialogFragment, private val bundle: Bundle) : ClickableSpan() {
        override fun onClick(widget: View) {
            dialog.dismiss()
            fragment.startActivity(Intent(fragment.activity, PhonecallReportAbuse::class.java).putExtra("oppositematriid", bundle.getString("oppositematriid")))
        }

        /**
         * The underline is removed here, while the colour comes from the separate
         * ForegroundColorSpan over the same range.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

}
