package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding

/** Binding of layout/payment_benefits_list_item. */
class PaymentBenefitsListItemBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root)
