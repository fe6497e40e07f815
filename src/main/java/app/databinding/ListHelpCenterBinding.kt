/*
 * Holds a help-center banner image. listener is only stored here, so taps reach it only if the
 * owner wires the banner to it.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import app.listener.DashboardListener

/** Binding of layout/list_help_center. */
class ListHelpCenterBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val bannerImage: ImageView = root.findViewById(R.id.bannerImage)
    var listener: DashboardListener? = null
}
