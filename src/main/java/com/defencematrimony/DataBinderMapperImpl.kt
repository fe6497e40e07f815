/*
 * Hands the data-binding library a binding for each of a fixed set of layouts. It looks up the
 * layout id in a map of constructors and calls the matching one with the component and the
 * inflated root view, so the binding finds its views at once. A layout missing from the map yields
 * null. Tags and variable ids are never translated, so a binding can be reached only by its layout
 * id.
 */
package com.defencematrimony

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.core.databinding.PhoneViewPopupBinding
import app.core.databinding.RateUsBinding
import app.dashboard.databinding.ListItemDiscoverBinding
import app.dashboard.databinding.ListItemExploreServiceBinding
import app.dashboard.databinding.ListItemPcsBinding
import app.dashboard.databinding.ListItemQuickDataBinding
import app.dashboard.databinding.ListItemWeddingServiceBinding
import app.databinding.DashAdapterLoadingBinding
import app.databinding.DashboardListItemBinding
import app.databinding.DummyLayoutBinding
import app.databinding.ListHelpCenterBinding
import app.databinding.ListItemAssistedBinding
import app.databinding.ListItemDayZeroBinding
import app.databinding.ListItemHotlineBinding
import app.databinding.ListItemRenewalPushBinding
import app.databinding.EefcFragmentNewBinding
import app.databinding.PaymentBenefitsListItemBinding
import app.databinding.PaymentTabListItemBinding
import app.databinding.PhoneMakecallPopupBinding
import app.databinding.LoginBinding
import app.databinding.MultiLoginBinding
import app.databinding.MultiLoginListItemBinding
import app.login.databinding.ForgotPasswordBinding
import app.main.databinding.MenuLayoutBinding
import com.defencematrimony.databinding.HoroscopeGenerationBinding
import com.defencematrimony.databinding.PhotoItemLayoutBinding
import app.databinding.HoroscopeRightMenuFragmentBinding
import com.domaininstance.databinding.FragmentDashboardBinding

/** The app's mapper of a layout id to its hand-written binding, in place of the data-binding compiler's. */
class DataBinderMapperImpl : DataBinderMapper() {

    /**
     * Each constructor reference fits the (DataBindingComponent?, View) shape because every
     * binding takes AppBinding's two constructor arguments. To support a new layout, add its
     * import and a pair here. If two pairs share a layout id, mapOf keeps the later one.
     */
    private val bindings: Map<Int, (DataBindingComponent?, View) -> ViewDataBinding> = mapOf(
        R.layout.login to ::LoginBinding,
        R.layout.forgotpassword to ::ForgotPasswordBinding,
        R.layout.multi_login to ::MultiLoginBinding,
        R.layout.multi_login_list_item to ::MultiLoginListItemBinding,
        R.layout.menu_layout to ::MenuLayoutBinding,
        R.layout.rate_app_experience to ::RateUsBinding,
        R.layout.fragment_dashboard to ::FragmentDashboardBinding,
        R.layout.photo_item_layout to ::PhotoItemLayoutBinding,
        R.layout.horoscope_generation to ::HoroscopeGenerationBinding,
        R.layout.fragment_horoscope_right_menu to ::HoroscopeRightMenuFragmentBinding,
        R.layout.phone_view_popup to ::PhoneViewPopupBinding,
        R.layout.payment_tab_list_item to ::PaymentTabListItemBinding,
        R.layout.payment_benefits_list_item to ::PaymentBenefitsListItemBinding,
        R.layout.fragment_e_e_f_c_new to ::EefcFragmentNewBinding,
        R.layout.phone_makecall_popup to ::PhoneMakecallPopupBinding,
        R.layout.dash_adapter_loading to ::DashAdapterLoadingBinding,
        R.layout.dummuy_layout to ::DummyLayoutBinding,
        R.layout.list_item_day_zero to ::ListItemDayZeroBinding,
        R.layout.list_help_center to ::ListHelpCenterBinding,
        R.layout.list_item_renewal_push to ::ListItemRenewalPushBinding,
        R.layout.list_item_hotline to ::ListItemHotlineBinding,
        R.layout.list_item_assited to ::ListItemAssistedBinding,
        R.layout.dashboard_list_item to ::DashboardListItemBinding,
        R.layout.list_item_discover to ::ListItemDiscoverBinding,
        R.layout.list_item_quick_data to ::ListItemQuickDataBinding,
        R.layout.list_item_pcs to ::ListItemPcsBinding,
        R.layout.list_item_wedding_service to ::ListItemWeddingServiceBinding,
        R.layout.list_item_explore_service to ::ListItemExploreServiceBinding,
    )

    /**
     * The view is not checked against the layout. A root inflated from another layout makes the
     * binding's own id lookups fail during construction.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        bindings[layoutId]?.invoke(component, view)

    /**
     * Only a single root view is supported; for example, two views from a merge layout give null
     * instead of a binding.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        if (views.size == 1) getDataBinder(component, views[0], layoutId) else null

    /**
     * Every tag gives 0, so no view is matched to a layout by its tag.
     */
    override fun getLayoutId(tag: String?): Int = 0

    /**
     * No variable ids exist to name, in line with AppBinding.setVariable accepting none.
     */
    override fun convertBrIdToString(localId: Int): String? = null
}
