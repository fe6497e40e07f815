/*
 * Shows one quick-data tile with its count; tapping the tile asks the listener for more of the
 * item's code.
 */
package app.dashboard.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardListener
import com.domaininstance.data.model.QuickModel

/** Binding of layout/list_item_quick_data. */
class ListItemQuickDataBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val count: TextView = root.findViewById(R.id.count)
    val text: TextView = root.findViewById(R.id.text)
    var listener: DashboardListener? = null
    var item: QuickModel? = null
        set(value) {
            field = value
            // Setting a null item throws here. Only count is filled by this setter; icon and text
            // are left to the owner.
            count.text = value!!.count
            // onViewMore receives an empty title. The listener is read at tap time, so it may be
            // set after item.
            root.setOnClickListener { listener?.onViewMore(value.code, "") }
        }
}
