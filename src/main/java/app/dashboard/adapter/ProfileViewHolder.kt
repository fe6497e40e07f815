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

import com.defencematrimony.R.id as ResourceIds

/**
 * Looks up every child view once when the holder is created, so binding a row reuses these
 * references instead of searching the tree again. Each cast assumes the inflated layout holds a
 * view of that type under that id.
 */
class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every layout inflated into this holder, the "more" and "view all" tiles included, carries
     * these ids, so each non-null cast finds its view.
     */
    val parentLayout = view.findViewById(ResourceIds.llParent)as LinearLayout


    // The Card View
    val cardView = view.findViewById(ResourceIds.card_view) as CardView

    // The Textviews to show the result
    val profileMatriIdText = view.findViewById(ResourceIds.profileMatriId) as CustomTextView
    /**
     * Id, name and description texts are looked up the same way as in MessageViewHolder, so code
     * that fills these three fields can treat both holders alike.
     */
    val profileUsernameText = view.findViewById(ResourceIds.profileUsername) as CustomTextView
    val profileDescText = view.findViewById(ResourceIds.profileDesc) as CustomTextView
    /**
     * Image, chat, shortlist-or-delete and send-interest views each come as a layout with a button
     * or image inside it.
     */
    val viewedImage = view.findViewById(ResourceIds.viewed) as ImageView
    val profileImage = view.findViewById(ResourceIds.profileimg) as CircleImageView
    val chatButton = view.findViewById(ResourceIds.chatButton) as CustomButton
    val upgradeToText = view.findViewById(ResourceIds.tvUpgradeTo) as CustomTextView
    val memberShipText=view.findViewById(ResourceIds.memberShip) as CustomTextView
    val membershipTag=view.findViewById(ResourceIds.membershipTag) as ImageView
    val lockImage=view.findViewById(ResourceIds.ivlockActivate) as ImageView
    val contentPopupImage=view.findViewById(ResourceIds.ivContentPopup) as ImageView
    val shortlistOrDeleteLayout = view.findViewById(ResourceIds.shorlist_or_deleteLayout) as RelativeLayout
    val shortlistOrDeleteButton = view.findViewById(ResourceIds.shorlist_or_deleteButton) as CustomButton
    val chatLayout = view.findViewById(ResourceIds.chatLayout) as RelativeLayout
    val sendInterestLayout = view.findViewById(ResourceIds.send_interestLayout) as RelativeLayout
    val sendInterestButton = view.findViewById(ResourceIds.send_interestButton) as CustomButton
    /**
     * Despite its id, this view is cast as a FrameLayout, so the layout must declare a FrameLayout
     * under this id.
     */
    val featureProfileFrame = view.findViewById(ResourceIds.tvFeatureProfile) as FrameLayout
    val upgradeNowText = view.findViewById(ResourceIds.tvUpgradeNow) as CustomTextView
    val listBorderLayout = view.findViewById(ResourceIds.laylistBorder) as LinearLayout
    val moreLayout = view.findViewById(ResourceIds.llMore) as LinearLayout
    val commActionLayout = view.findViewById(ResourceIds.layCommAction) as LinearLayout
    /**
     * Cast only as a plain View, so any view type under this id works.
     */
    val dividerView = view.findViewById(ResourceIds.view_div_list) as View
    val viewAllText = view.findViewById(ResourceIds.viewAll) as CustomTextView
    val shortlistOrDeleteImage = view.findViewById(ResourceIds.shorlist_or_deleteImage) as ImageView
    val chatImage = view.findViewById(ResourceIds.chatImage) as ImageView
    val sendInterestImage = view.findViewById(ResourceIds.send_interestImage) as ImageView




}
