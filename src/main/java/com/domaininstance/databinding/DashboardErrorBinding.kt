/*
 * Looks up the error layout's retry view and message text once, at construction, so callers reach
 * them as fields instead of by id.
 */
package com.domaininstance.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/dashboard_error. */
class DashboardErrorBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val retryView: View = root.findViewById(R.id.retryView)
    val errorText: TextView = root.findViewById(R.id.errorText)
}
