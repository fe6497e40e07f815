/*
 * Holds references to the views of one message or communication card in a RecyclerView list. The
 * views are looked up once, when the holder is created, so binding code can reuse them each time
 * the holder is recycled. Every field is a non-null cast of findViewById on the item's root view.
 * Inflating a layout that lacks any of these ids, or that uses a different widget class for one of
 * them, throws while the holder is constructed.
 */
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

import com.defencematrimony.R

/**
 * The passed view goes to RecyclerView.ViewHolder as itemView, and every child below is searched
 * from it.
 */
class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val mCommunicationLayout = view.findViewById(R.id.mCommunicationLay) as LinearLayout

    // The Card View
    val cardView = view.findViewById(R.id.cardView) as CardView

    // Matri Image
    val matriImageLayout = view.findViewById(R.id.first) as RelativeLayout
    /**
     * The profileimg id must be a CircleImageView in the layout, or this cast throws
     * ClassCastException.
     */
    val profileImage = view.findViewById(R.id.profileimg) as CircleImageView

    // The Textviews to show the result
    val matriContentLayout = view.findViewById(R.id.common) as LinearLayout
    val profileMatriIdText = view.findViewById(R.id.profileMatriId) as CustomTextView
    val profileUsernameText = view.findViewById(R.id.profileUsername) as CustomTextView
    val profileDescText = view.findViewById(R.id.profileDesc) as CustomTextView
    val messageViewLayout = view.findViewById(R.id.messageview) as LinearLayout

    val messageText = view.findViewById(R.id.message) as CustomTextView

    /**
     * These four action containers are typed RelativeLayout, so switching one to another ViewGroup
     * in the XML needs the same change here.
     */
    val declineLayout = view.findViewById(R.id.tv_int_declineLayout) as RelativeLayout
    val shortlistLayout = view.findViewById(R.id.tv_shortlistLayout) as RelativeLayout
    val acceptLayout = view.findViewById(R.id.tv_int_acceptLayout) as RelativeLayout
    val sendMailLayout = view.findViewById(R.id.tv_sendmailLayout) as RelativeLayout
    val sendMailButton = view.findViewById(R.id.tv_sendmail) as CustomButton
    val viewReplyLayout = view.findViewById(R.id.tv_view_replyLayout) as RelativeLayout
    val pendingText = view.findViewById(R.id.inbox_pending) as CustomTextView
    val moreLayout = view.findViewById(R.id.llMore) as LinearLayout
    val moreText = view.findViewById(R.id.txtMore) as CustomTextView
    val moreCommText = view.findViewById(R.id.txtMoreComm) as CustomTextView
    val commActionLayout=view.findViewById(R.id.layCommAction)as LinearLayout
    val shortlistOrDeleteButton = view.findViewById(R.id.shorlist_or_deleteButton) as CustomButton
    val shortlistOrDeleteLayout = view.findViewById(R.id.shorlist_or_deleteLayout) as RelativeLayout
    val chatLayout = view.findViewById(R.id.chatLayout) as RelativeLayout
    val sendInterestLayout = view.findViewById(R.id.send_interestLayout) as RelativeLayout
    /**
     * This is cast to the platform TextView rather than CustomTextView, so any TextView subclass
     * under view_div passes.
     */
    val viewDivText = view.findViewById(R.id.view_div) as TextView
    val chatButton = view.findViewById(R.id.chatButton) as CustomButton
    /**
     * Cast to plain View, so any widget type under viewLine is accepted.
     */
    val viewLine = view.findViewById(R.id.viewLine) as View
    val shortlistOrDeleteImage = view.findViewById(R.id.shorlist_or_deleteImage) as ImageView
    val chatImage = view.findViewById(R.id.chatImage) as ImageView
}
