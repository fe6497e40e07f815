/*
 * Holds the shimmer layout of the dashboard's loading row so that its owner can start and stop the
 * shimmer.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.facebook.shimmer.ShimmerFrameLayout

/** Binding of layout/dash_adapter_loading. */
class DashAdapterLoadingBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val shimmerLayout: ShimmerFrameLayout = root.findViewById(R.id.shimmerLayout)
}
