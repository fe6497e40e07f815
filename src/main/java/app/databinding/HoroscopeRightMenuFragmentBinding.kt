/*
 * Gives the horoscope screen's right_menu view to its fragment; the binding sets nothing on it.
 */
package app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/fragment_horoscope_right_menu. */
class HoroscopeRightMenuFragmentBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val rightMenu: View = root.findViewById(R.id.right_menu)
}
