/*
 * Shows bank account details for a payment, read from a JSON string passed in the fragment
 * arguments under "PaymentDetails". onCreateView picks one of two bank detail layouts using
 * CommonUtilities.isGlobalMatrimony(). It binds a new PaymentDetailsObservable with this fragment
 * as its observer, parses the arguments, shows a progress dialog and then calls
 * populateBankDetails. populateBankDetails checks the same flag to fill the matching layout, and
 * it closes the dialog on both success and failure.
 */
package app.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.databinding.EefcFragmentNewBinding
import app.membership.PaymentDetailsObservable
import com.defencematrimony.R
import com.domaininstance.helpers.CustomTextView
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.ExceptionTrack
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

class PaymentDetailsFragment : Fragment(), Observer {
    override fun update(observable: Observable?, data: Any?) {
        TODO("Not yet implemented")
    }

    lateinit var eefcFragmentNewBinding: EefcFragmentNewBinding
    lateinit var eefcFragmentNewViewModel: PaymentDetailsObservable
    /**
     * Stays null until onCreateView parses the arguments; populateBankDetails reads it with safe
     * calls, so a null value writes null text into the views.
     */
    var paymentDetails: JSONObject? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        eefcFragmentNewBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_e_e_f_c_new,
            container, false
        )
        try {

            // Only one of the two layouts is visible, so populateBankDetails must test the same
            // flag to fill the layout that is shown.
            if(CommonUtilities.isGlobalMatrimony()){
                eefcFragmentNewBinding.layoutGlobalBankDetails.visibility = View.VISIBLE
                eefcFragmentNewBinding.layoutBankDetails.visibility = View.GONE
            }
            else{
                eefcFragmentNewBinding.layoutGlobalBankDetails.visibility = View.GONE
                eefcFragmentNewBinding.layoutBankDetails.visibility = View.VISIBLE
            }
            eefcFragmentNewViewModel = PaymentDetailsObservable()
            eefcFragmentNewBinding.paymentDetailsViewModel = eefcFragmentNewViewModel
            eefcFragmentNewViewModel.addObserver(this)

            // A missing arguments bundle, or text that is not valid JSON, throws here. The catch
            // below logs it, and because the dialog is shown only after this step, no dialog is
            // left open.
            arguments!!.apply {
                val paymentdetails=getString("PaymentDetails")
                paymentDetails=JSONObject(paymentdetails)
            }
            // The dialog must be shown before populateBankDetails, which cancels it on each of its
            // paths.
            CommonUtilities.getInstance().showProgressDialog(getActivity(),getActivity()!!.resources.getString(R.string.progressmsg))
            populateBankDetails()

        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)

        }
        // The root is returned even if setup failed, leaving the views with their layout defaults.
        return eefcFragmentNewBinding.root
    }

    /* Fills the bank detail views from paymentDetails; global matrimony only shows the correspondent bank. */
    fun populateBankDetails() {
        try {
                // The global layout fills only the correspondent bank name.
                if (CommonUtilities.isGlobalMatrimony()) {
                    eefcFragmentNewBinding.layoutGlobalBankDetails.findViewById<CustomTextView>(R.id.tvcorrespondentname).text = paymentDetails?.getString("CORRESPONDENTBANK")
                    CommonUtilities.getInstance().cancelProgressDialog(getActivity())
                }
                else{
                    // JSONObject.getString throws when a key is missing, so one absent key skips
                    // all remaining fields and jumps to the catch; views already set keep their
                    // values.
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvAccName).text = paymentDetails?.getString("ACCOUNTNAME")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvAccNo).text = paymentDetails?.getString("ACCOUNTNUMBER")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvtype).text = paymentDetails?.getString("TYPE")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvcurrency).text = paymentDetails?.getString("CURRENCY")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvbankname).text = paymentDetails?.getString("BANKNAME")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvbranchname).text = paymentDetails?.getString("BRANCHNAME")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvifsccode).text = paymentDetails?.getString("IFSCCODE")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvSwiftCode).text = paymentDetails?.getString("SWIFTCODE")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvcorrespondentname).text = paymentDetails?.getString("CORRESPONDENTBANK")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvcorrespondentaccno).text = paymentDetails?.getString("CORRESPONDENTACCOUNTNUMBER")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvaccdetails).text = paymentDetails?.getString("ADDITIONALACCOUNTDETAILS")
                    eefcFragmentNewBinding.layoutBankDetails.findViewById<CustomTextView>(R.id.tvcorrespondentbankswiftcode).text = paymentDetails?.getString("CORRESPONDENTBANKSSWIFTCODE")
                    CommonUtilities.getInstance().cancelProgressDialog(getActivity())
                }

        } catch (e: Exception) {
            // Cancelling here keeps the dialog from staying open when a field lookup fails.
            CommonUtilities.getInstance().cancelProgressDialog(getActivity())
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }
}
