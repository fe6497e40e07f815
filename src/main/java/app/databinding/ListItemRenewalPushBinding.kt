/*
 * Shows the renewal card: setting profileInfo writes the membership's days left and the
 * dashboard's matches count. The phone-numbers views, the labels and daysLeftLayout are left to
 * the owner.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardListener
import com.domaininstance.data.model.ProfileInfoModel

/** Binding of layout/list_item_renewal_push. */
class ListItemRenewalPushBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val daysLeftLayout: View = root.findViewById(R.id.daysLeftLayout)
    val daysLeftText: TextView = root.findViewById(R.id.daysLeftText)
    val phoneNumbersText: TextView = root.findViewById(R.id.phoneNumbersText)
    val phoneNumbersLabel: View = root.findViewById(R.id.phoneNumbersLabel)
    val matchesText: TextView = root.findViewById(R.id.matchesText)
    val matchesCountLabel: View = root.findViewById(R.id.matchesCountLabel)
    var listener: DashboardListener? = null
    var profileInfo: ProfileInfoModel? = null
        set(value) {
            field = value
            // A null profileInfo is allowed here. The days-left string then gets null as its
            // argument, and matchesText is set to null, which leaves it empty.
            daysLeftText.text = root.context.getString(R.string.renewal_days_left, value?.COOKIEINFO?.VALIDDAYSLEFT)
            matchesText.text = value?.DASHBOARDMACTHESCOUNT
        }
}
