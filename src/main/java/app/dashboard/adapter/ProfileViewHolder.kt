/*
 * Caches the views of one profile card in a RecyclerView list, so they are found once per holder
 * rather than on each bind. All fields are set in declaration order from the constructor's view
 * with non-null casts. A wrong widget class under any id throws ClassCastException during
 * construction. The card is found by card_view, not by the cardView id that the message holder
 * uses, so the two item layouts are not interchangeable.
 */
package app.dashboard.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.domaininstance.helpers.CircleImageView
import com.domaininstance.helpers.CustomButton
import com.domaininstance.helpers.CustomTextView

import com.defencematrimony.R

class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every layout inflated into this holder, the "more" and "view all" tiles included, carries
     * these ids, so each non-null cast finds its view.
     */
    val parentLayout = view.findViewById(R.id.llParent)as LinearLayout


    // The Card View
    val cardView = view.findViewById(R.id.card_view) as CardView

    // The Textviews to show the result
    val profileMatriIdText = view.findViewById(R.id.profileMatriId) as CustomTextView
    val profileUsernameText = view.findViewById(R.id.profileUsername) as CustomTextView
    val profileDescText = view.findViewById(R.id.profileDesc) as CustomTextView
    val viewedImage = view.findViewById(R.id.viewed) as ImageView
    /**
     * As in the message holder, profileimg must be a CircleImageView from the helpers.
     */
    val profileImage = view.findViewById(R.id.profileimg) as CircleImageView
    val chatButton = view.findViewById(R.id.chatButton) as CustomButton
    val upgradeToText = view.findViewById(R.id.tvUpgradeTo) as CustomTextView
    val memberShipText=view.findViewById(R.id.memberShip) as CustomTextView
    val membershipTag=view.findViewById(R.id.membershipTag) as ImageView
    val lockImage=view.findViewById(R.id.ivlockActivate) as ImageView
    val contentPopupImage=view.findViewById(R.id.ivContentPopup) as ImageView
    val shortlistOrDeleteLayout = view.findViewById(R.id.shorlist_or_deleteLayout) as RelativeLayout
    val shortlistOrDeleteButton = view.findViewById(R.id.shorlist_or_deleteButton) as CustomButton
    val chatLayout = view.findViewById(R.id.chatLayout) as RelativeLayout
    val sendInterestLayout = view.findViewById(R.id.send_interestLayout) as RelativeLayout
    val sendInterestButton = view.findViewById(R.id.send_interestButton) as CustomButton
    /**
     * Typed FrameLayout, so tvFeatureProfile must name a FrameLayout or a subclass of it in every
     * layout.
     */
    val featureProfileFrame = view.findViewById(R.id.tvFeatureProfile) as FrameLayout
    val upgradeNowText = view.findViewById(R.id.tvUpgradeNow) as CustomTextView
    val listBorderLayout = view.findViewById(R.id.laylistBorder) as LinearLayout
    val moreLayout = view.findViewById(R.id.llMore) as LinearLayout
    val commActionLayout = view.findViewById(R.id.layCommAction) as LinearLayout
    /**
     * Cast to plain View, so any widget under view_div_list passes.
     */
    val dividerView = view.findViewById(R.id.view_div_list) as View
    val viewAllText = view.findViewById(R.id.viewAll) as CustomTextView
    /**
     * Shortlist-or-delete, chat and send-interest each have a layout, a button and an image, held
     * here as separate references.
     */
    val shortlistOrDeleteImage = view.findViewById(R.id.shorlist_or_deleteImage) as ImageView
    val chatImage = view.findViewById(R.id.chatImage) as ImageView
    val sendInterestImage = view.findViewById(R.id.send_interestImage) as ImageView




}
