/*
 * Binds one dashboard card that may take typed input. Setting item shows the input field only when
 * the item's input flag is true, and tapping the action view reports the typed text together with
 * the item's code.
 */
package app.dashboard.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardActionListener
import com.domaininstance.data.model.PCSModel

/** Binding of layout/list_item_pcs. */
class ListItemPcsBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val container: View = root.findViewById(R.id.container)
    val icon: ImageView = root.findViewById(R.id.icon)
    val text: TextView = root.findViewById(R.id.text)
    val input: EditText = root.findViewById(R.id.input)
    val action: View = root.findViewById(R.id.action)
    /**
     * Read when action is tapped, so it may be set before or after item.
     */
    var listener: DashboardActionListener? = null
    var item: PCSModel? = null
        set(value) {
            field = value
            input.visibility = if (value!!.input) View.VISIBLE else View.GONE
            // The text is read at tap time, so it is whatever the field holds then, even when the
            // field is hidden. The param passed is always 0.
            action.setOnClickListener { listener?.onDashboardAction(input.text.toString(), value.code, 0) }
        }
}
