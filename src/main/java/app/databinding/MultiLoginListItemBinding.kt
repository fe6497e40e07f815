package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding

/** Binding of layout/multi_login_list_item. */
class MultiLoginListItemBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root)
