/*
 * Holds the banner image of an assisted-service row; nothing here loads or sets it.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/list_item_assited. */
class ListItemAssistedBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val bannerImage: ImageView = root.findViewById(R.id.bannerImage)
}
