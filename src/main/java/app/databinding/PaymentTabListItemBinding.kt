package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding

/** Binding of layout/payment_tab_list_item. */
class PaymentTabListItemBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root)
