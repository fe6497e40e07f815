package com.defencematrimony

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.core.databinding.RateUsBinding
import app.databinding.LoginBinding
import app.databinding.MultiLoginBinding
import app.databinding.MultiLoginListItemBinding
import app.login.databinding.ForgotPasswordBinding
import app.main.databinding.MenuLayoutBinding

/** The app's mapper of a layout id to its hand-written binding, in place of the data-binding compiler's. */
class DataBinderMapperImpl : DataBinderMapper() {

    private val bindings: Map<Int, (DataBindingComponent?, View) -> ViewDataBinding> = mapOf(
        R.layout.login to ::LoginBinding,
        R.layout.forgotpassword to ::ForgotPasswordBinding,
        R.layout.multi_login to ::MultiLoginBinding,
        R.layout.multi_login_list_item to ::MultiLoginListItemBinding,
        R.layout.menu_layout to ::MenuLayoutBinding,
        R.layout.rate_app_experience to ::RateUsBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(component, view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        if (views.size == 1) getDataBinder(component, views[0], layoutId) else null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
