/*
 * Holds the side menu's views so that the screen can fill the member's name, ID, photo,
 * membership, offers and profile completeness, and routes the menu's tappable items to a
 * ProfileInfoController. Each field is looked up once from root, so the layout must contain every
 * one of these ids. setViewModel passes all the tappable ids to onClicks with notifyViewClick as
 * the one handler. That single handler therefore receives taps from the whole menu.
 */
package app.main.databinding

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import app.profile.ProfileInfoController
import com.defencematrimony.AppBinding
import com.defencematrimony.R

/** Binding of layout/menu_layout. */
class MenuLayoutBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val appVersionText: TextView = root.findViewById(R.id.appVersionText)
    val frontView: View = root.findViewById(R.id.frontView)
    val genderSpecificItem: View = root.findViewById(R.id.genderSpecificItem)
    val mandapsLayout: View = root.findViewById(R.id.mandapsLayout)
    val matriIdText: TextView = root.findViewById(R.id.matriIdText)
    val membershipDetailView: View = root.findViewById(R.id.membershipDetailView)
    val membershipExpiryText: TextView = root.findViewById(R.id.membershipExpiryText)
    val membershipText: TextView = root.findViewById(R.id.membershipText)
    val menuScrollView: ScrollView = root.findViewById(R.id.menuScrollView)
    val moreOptionsLayout: View = root.findViewById(R.id.moreOptionsLayout)
    val moreOptionsText: TextView = root.findViewById(R.id.moreOptionsText)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val noFreeDaysView: View = root.findViewById(R.id.noFreeDaysView)
    val nonGlobalItem: View = root.findViewById(R.id.nonGlobalItem)
    val nonGlobalOption: View = root.findViewById(R.id.nonGlobalOption)
    val nonGlobalSection: View = root.findViewById(R.id.nonGlobalSection)
    val nonGlobalView: View = root.findViewById(R.id.nonGlobalView)
    val offerDescriptionText: TextView = root.findViewById(R.id.offerDescriptionText)
    val profileCompletenessText: TextView = root.findViewById(R.id.profileCompletenessText)
    val profileImageView: ImageView = root.findViewById(R.id.profileImageView)
    val profileProgressBar: ProgressBar = root.findViewById(R.id.profileProgressBar)
    val rateUsItem: View = root.findViewById(R.id.rateUsItem)
    val updateBanner: View = root.findViewById(R.id.updateBanner)
    val upgradeNowSecondaryText: TextView = root.findViewById(R.id.upgradeNowSecondaryText)
    val upgradeNowText: TextView = root.findViewById(R.id.upgradeNowText)

    /**
     * Several ids may sit on the same item, such as ln_trust and llTrust, or txtNameView and
     * txtMatriidView beside the name and ID texts; each gets the same handler. A new tappable menu
     * entry does nothing until its id is added to this list. Calling this a second time registers
     * the handler again.
     */
    fun setViewModel(viewModel: ProfileInfoController) {
        onClicks(viewModel::notifyViewClick, R.id.tvNewUpdate, R.id.layUpgradeNow, R.id.txtupgradenow, R.id.ln_photo_requests,
            R.id.ln_share, R.id.ln_inbox, R.id.ln_matches, R.id.ln_trust, R.id.llTrust, R.id.ln_rateus, R.id.ln_editProfile,
            R.id.ln_editProfile_partner, R.id.ln_quicktour, R.id.ln_safematrimony, R.id.txtPrivacyPolicy, R.id.txtTermsCondition,
            R.id.txtNameView, R.id.txtMatriidView, R.id.tvMembershipDetail, R.id.tvSpecialOffer, R.id.moreoptionarrow,
            R.id.selfImageView, R.id.tvMmMandaps, R.id.pbText, R.id.pcsParent, R.id.tvMmPhotography, R.id.tvOurBranches,
            R.id.ln_Services, R.id.tvMmBazaar)
    }
}
