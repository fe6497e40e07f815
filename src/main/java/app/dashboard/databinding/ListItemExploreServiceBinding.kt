/*
 * Holds the title and icon views of one explore-service row. Nothing here fills them, so whoever
 * binds the row sets both.
 */
package app.dashboard.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/list_item_explore_service. */
class ListItemExploreServiceBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val title: TextView = root.findViewById(R.id.title)
    val icon: ImageView = root.findViewById(R.id.icon)
}
