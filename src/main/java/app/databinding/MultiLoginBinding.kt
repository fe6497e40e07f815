/*
 * Holds the multi-login layout's list view; the owner supplies its adapter.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/multi_login. */
class MultiLoginBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val multiLoginRecyclerView: RecyclerView = root.findViewById(R.id.multi_login_recycler_view)
}
