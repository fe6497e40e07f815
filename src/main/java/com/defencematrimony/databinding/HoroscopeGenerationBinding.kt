/*
 * Finds the horoscope screen's drawer, the date-of-birth field and its error wrapper once, from
 * the root, when the binding is built. All three properties are non-null, so a layout lacking one
 * of these ids makes construction throw.
 */
package com.defencematrimony.databinding

import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingComponent
import androidx.drawerlayout.widget.DrawerLayout
import com.defencematrimony.AppBinding
import com.defencematrimony.R
import com.google.android.material.textfield.TextInputLayout

/** Binding of layout/horoscope_generation. */
class HoroscopeGenerationBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val horoscopeDrawer: DrawerLayout = root.findViewById(R.id.horoscopeDrawer)
    val dobErrorView: TextInputLayout = root.findViewById(R.id.dobErrorView)
    /**
     * This property takes its view from the id reg_dob_editText.
     */
    val dobInputView: EditText = root.findViewById(R.id.reg_dob_editText)
}
