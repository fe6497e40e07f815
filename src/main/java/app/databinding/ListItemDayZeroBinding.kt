/*
 * Holds the title and message of a day-zero card. The listener is kept for the owner, and setting
 * it changes no view.
 */
package app.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardListener

/** Binding of layout/list_item_day_zero. */
class ListItemDayZeroBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val title: TextView = root.findViewById(R.id.title)
    val message: TextView = root.findViewById(R.id.message)
    var listener: DashboardListener? = null
}
