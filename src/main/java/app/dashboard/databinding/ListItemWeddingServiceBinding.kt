/*
 * Holds the image view of a wedding-service row; nothing here fills it.
 */
package app.dashboard.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/list_item_wedding_service. */
class ListItemWeddingServiceBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val image: ImageView = root.findViewById(R.id.image)
}
