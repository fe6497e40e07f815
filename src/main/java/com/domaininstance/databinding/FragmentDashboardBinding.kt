/*
 * Resolves the dashboard layout's progress bar, pull-to-refresh container and list at
 * construction, and wraps the included error layout in its own binding.
 */
package com.domaininstance.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** Binding of layout/fragment_dashboard. */
class FragmentDashboardBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    /**
     * The errorLayout id must name the included layout's root, because DashboardErrorBinding looks
     * its children up under that view.
     */
    val errorLayout = DashboardErrorBinding(component, root.findViewById(R.id.errorLayout))
    val progressBar: View = root.findViewById(R.id.progressBar)
    val swipeRefreshLayout: SwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
}
