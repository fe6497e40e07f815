/*
 * Shows one discover entry: setting item writes its name and makes the whole row call the
 * listener's navigateTo with the entry's code and an empty string.
 */
package app.dashboard.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardListener
import com.domaininstance.data.model.DiscoverModel

/** Binding of layout/list_item_discover. */
class ListItemDiscoverBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val icon: ImageView = root.findViewById(R.id.icon)
    val name: TextView = root.findViewById(R.id.name)
    /**
     * Read when the tap happens, so it may be set before or after item; while it is null, taps do
     * nothing.
     */
    var listener: DashboardListener? = null
    var item: DiscoverModel? = null
        set(value) {
            field = value
            // item must not be null: setting null throws here, before any view is touched.
            name.setText(value!!.name)
            root.setOnClickListener { listener?.navigateTo(value.code, "") }
        }
}
