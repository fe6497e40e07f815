package com.defencematrimony

import android.view.View
import android.widget.TextView
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Base of the hand-written bindings: what the data-binding compiler generates for a layout, less expressions. */
abstract class AppBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {

    init {
        // Tags root with this binding, so DataBindingUtil.getBinding finds it again from the same
        // view.
        setRootTag(root)
    }

    /** Sends a click on each of these views to the handler, as the layout's onClick binding would. */
    protected fun onClicks(handler: (View) -> Unit, vararg ids: Int) {
        // A missing id throws, so every id passed must be under root.
        for (id in ids) root.findViewById<View>(id).setOnClickListener(handler)
    }

    /** Shows the field's text in the view now and whenever the field changes, as a bound text would. */
    protected fun show(field: ObservableField<String>, view: TextView) {
        view.text = field.get()
        // The callback keeps view reachable as long as field lives; nothing here removes it.
        field.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                view.text = field.get()
            }
        })
    }

    /**
     * There are no expressions and no observed fields, so these hooks do nothing and report
     * nothing pending.
     */
    override fun executeBindings() {}

    override fun hasPendingBindings() = false

    override fun invalidateAll() {}

    /**
     * False tells callers that no variable was applied; set the binding's properties directly.
     */
    override fun setVariable(variableId: Int, value: Any?) = false

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int) = false
}
