package app.dashboard.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.domaininstance.helpers.CircleImageView
import com.domaininstance.helpers.CustomButton
import com.domaininstance.helpers.CustomTextView

import com.defencematrimony.R.id as ResourceIds

/**
 * Holds the child views of one message row, looked up once when the holder is made. Every cast
 * expects the inflated layout to hold that id with that view type, or holder creation fails.
 */
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * The cast throws at creation if the layout lacks this id, because findViewById then returns
     * null.
     */
    val mCommunicationLayout = view.findViewById(ResourceIds.mCommunicationLay) as LinearLayout

    // The Card View
    val cardView = view.findViewById(ResourceIds.cardView) as CardView

    // Matri Image
    val matriImageLayout = view.findViewById(ResourceIds.first) as RelativeLayout
    /**
     * The image, id, name and description fields use the same ids as in ProfileViewHolder, so both
     * layouts must define them.
     */
    val profileImage = view.findViewById(ResourceIds.profileimg) as CircleImageView

    // The Textviews to show the result
    val matriContentLayout = view.findViewById(ResourceIds.common) as LinearLayout
    val profileMatriIdText = view.findViewById(ResourceIds.profileMatriId) as CustomTextView
    val profileUsernameText = view.findViewById(ResourceIds.profileUsername) as CustomTextView
    val profileDescText = view.findViewById(ResourceIds.profileDesc) as CustomTextView
    val messageViewLayout = view.findViewById(ResourceIds.messageview) as LinearLayout

    val messageText = view.findViewById(ResourceIds.message) as CustomTextView

    /**
     * Decline, shortlist, accept, send-mail and view-reply each have their own layout here;
     * send-mail alone also exposes its button.
     */
    val declineLayout = view.findViewById(ResourceIds.tv_int_declineLayout) as RelativeLayout
    val shortlistLayout = view.findViewById(ResourceIds.tv_shortlistLayout) as RelativeLayout
    val acceptLayout = view.findViewById(ResourceIds.tv_int_acceptLayout) as RelativeLayout
    val sendMailLayout = view.findViewById(ResourceIds.tv_sendmailLayout) as RelativeLayout
    val sendMailButton = view.findViewById(ResourceIds.tv_sendmail) as CustomButton
    val viewReplyLayout = view.findViewById(ResourceIds.tv_view_replyLayout) as RelativeLayout
    val pendingText = view.findViewById(ResourceIds.inbox_pending) as CustomTextView
    val moreLayout = view.findViewById(ResourceIds.llMore) as LinearLayout
    val moreText = view.findViewById(ResourceIds.txtMore) as CustomTextView
    val moreCommText = view.findViewById(ResourceIds.txtMoreComm) as CustomTextView
    val commActionLayout=view.findViewById(ResourceIds.layCommAction)as LinearLayout
    val shortlistOrDeleteButton = view.findViewById(ResourceIds.shorlist_or_deleteButton) as CustomButton
    val shortlistOrDeleteLayout = view.findViewById(ResourceIds.shorlist_or_deleteLayout) as RelativeLayout
    val chatLayout = view.findViewById(ResourceIds.chatLayout) as RelativeLayout
    val sendInterestLayout = view.findViewById(ResourceIds.send_interestLayout) as RelativeLayout
    /**
     * This id is cast as a TextView, unlike the divider in ProfileViewHolder, which is a plain
     * View.
     */
    val viewDivText = view.findViewById(ResourceIds.view_div) as TextView
    val chatButton = view.findViewById(ResourceIds.chatButton) as CustomButton
    /**
     * Cast only as a plain View, so any view type under this id works.
     */
    val viewLine = view.findViewById(ResourceIds.viewLine) as View
    val shortlistOrDeleteImage = view.findViewById(ResourceIds.shorlist_or_deleteImage) as ImageView
    val chatImage = view.findViewById(ResourceIds.chatImage) as ImageView
}
