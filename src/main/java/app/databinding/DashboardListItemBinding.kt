/*
 * Holds a dashboard section's title and the nested list of its items. model is only stored and
 * changes no view, so the owner fills title and recyclerView itself.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import androidx.recyclerview.widget.RecyclerView
import com.domaininstance.data.model.DashboardModel

/** Binding of layout/dashboard_list_item. */
class DashboardListItemBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val title: TextView = root.findViewById(R.id.title)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    var model: DashboardModel? = null
}
