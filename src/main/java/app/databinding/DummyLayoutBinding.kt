package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding

/** Binding of layout/dummuy_layout. */
class DummyLayoutBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root)
