/*
 * Holds the two bank-detail layouts of the payment screen. paymentDetailsViewModel is only stored,
 * so assigning it shows or hides nothing, and the owner decides which layout is visible.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import app.membership.PaymentDetailsObservable
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/fragment_e_e_f_c_new. */
class EefcFragmentNewBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val layoutBankDetails: View = root.findViewById(R.id.layoutBankDetails)
    val layoutGlobalBankDetails: View = root.findViewById(R.id.layoutGlobalBankDetails)
    var paymentDetailsViewModel: PaymentDetailsObservable? = null
}
