/*
 * Binds dashboard communication profiles into at most five cards, plus a sixth "view more" row
 * when islimit is set and more than five rows exist. Card taps lead to shortlist, chat,
 * send-interest, call and profile actions. Before the shortlist, chat, send-interest and
 * profile-opening actions, the rows are copied into the shared Constants.communicationList, and
 * later callbacks and the profile screen index that list by the same position. The adapter is its
 * own listener: returnData copies the shared list back into listItems and redraws, while the
 * send-interest request 305 is answered in onReceiveResult or onReceiveError. The yet-interest
 * page type shows chat, shortlist and send-interest buttons; other page types show accept, decline
 * and shortlist, or a single call/upgrade button when the communication status is "1".
 */
package app.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.defencematrimony.R
import com.domaininstance.data.api.ApiServices
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.CommunicationModel
import com.domaininstance.data.model.EI_PM_OperationModel
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.GAAnalyticsOperations
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.domaininstance.view.chat.MvvmChatScreen
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel
import app.listener.DashboardListener
import app.ui.interest.InterestDialogFragment.InterestDialogListener
import app.common.dialog.ReminderDialogFragment
import app.network.ResponseCallback
import retrofit2.Call
import retrofit2.Response

/**
 * The click paths dereference context with !!, so a null context throws there. openProfile casts
 * context to HomeScreenActivity and clickListener to DashboardAdapter, and a mismatch throws and
 * is logged by its catch. pageType selects the yet-interest layout or the other one, and islimit
 * enables the view-more row.
 */
class CommunicationListAdapter(listItem: ArrayList<CommunicationModel.PROFILEDETAIL>, private val pageType: Int, private val islimit: Boolean, private val context: Context?, private val clickListener: DashboardAdapterCallback, private val dashListener: DashboardListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), InterestDialogListener, ResponseCallback {

    /**
     * This is the same ArrayList object the caller passed in, not a copy, so the clear and addAll
     * in returnData also change the caller's list.
     */
    val listItems: ArrayList<CommunicationModel.PROFILEDETAIL> = listItem
    private val apiServices: ApiServices
    /**
     * Every send-interest call created by onSendInterestClick is appended here.
     */
    private val pendingCalls: ArrayList<Call<*>>

    /**
     * These hold the photo and name of the member whose send-interest button was tapped last. They
     * are assigned in onSendInterestClick before request 305 is queued, and they are read in
     * onReceiveResult to fill the reminder dialog. Only that method queues request 305, so they
     * are always set before being read.
     */
    lateinit var oppImage: String
    lateinit var oppName: String

    /**
     * Both fields are set to this adapter in init. responseCallback is handed to the shortlist
     * service call, and reminderCallback is handed to the queued 305 request, whose outcome
     * arrives in onReceiveResult or onReceiveError.
     */
    var responseCallback: InterestDialogListener
    val reminderCallback: ResponseCallback

    /**
     * Toggles shortlisting for the tapped row. A row whose PROFILESHORTLISTED is "Y" in any case
     * is sent with action "SP_UNDO" and source "dash_comm"; any other row is sent with source
     * "new_home" and the yet-interest label. Both calls pass this adapter as listener along with
     * the row position. Without network, only a toast is shown.
     */
    private fun onShortlistClick(position: Int, v: View) {
        if (CommonUtilities.getInstance().isNetAvailable(context!!)) {
            // The shared list is replaced with a fresh copy of this adapter's rows, so the reply
            // handling can find the same position in it, and returnData later copies it back into
            // listItems.
            if (Constants.communicationList != null && Constants.communicationList.size > 0) {
                Constants.communicationList.clear()
            }

            Constants.communicationList = ArrayList(listItems)

            if (Constants.communicationList[position].PROFILESHORTLISTED.equals("Y", ignoreCase = true)) {
                CommonServiceCodes.getInstance().shortlistListOrGrid(null, "dash_comm", responseCallback, context, position,
                        "SP_UNDO", Constants.communicationList[position].MATRIID, "")
            } else {
                CommonServiceCodes.getInstance().shortlistListOrGrid(null, "new_home", responseCallback, context, position,
                        context.getString(R.string.Dashboard_yet_interest), Constants.communicationList[position].MATRIID, context.resources.getString(R.string.category_List_View) + " - ")
            }
        } else {
            CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.network_msg), context)
        }
    }

    /**
     * A masked profile (ISMASK not "0") gets an analytics event and a chat promotion popup.
     * Otherwise, with network, ChatStatus 1 shows the maintenance alert and 2 shows the chat-off
     * alert. With 0, the chat screen opens only if the member is online, and any other ChatStatus
     * value does nothing.
     */
    private fun onChatClick(position: Int, v: View) {
        if (listItems != null) {
            if (Constants.communicationList != null && Constants.communicationList.size > 0) {
                Constants.communicationList.clear()
            }

            // The copy is taken here too, so the later reads use the shared list at the same
            // position.
            Constants.communicationList = ArrayList(listItems)

            if (Constants.communicationList[position].ISMASK != "0") {
                GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context!!, context.resources
                        .getString(R.string.category_Dvm_promotion), context
                        .resources.getString(R.string.category_dashboard) + " - "
                        + context.resources.getString(R.string.category_Latest_Matches),
                        context.resources.getString(R.string.label_Chat_button),
                        1)

                CommonUtilities.getInstance()
                        .showChatPromoPopup(context, context.resources.getString(R.string.category_dashboard) + " - "
                                + context.resources.getString(R.string.category_Latest_Matches))

            } else if (CommonUtilities.getInstance().isNetAvailable(context)) {
                if (Constants.ChatStatus == 1) {
                    CommonServiceCodes.getInstance().showAppUpgradeAlert(context!!, context.resources.getString(R.string.chat_under_maintainance), false)
                } else if (Constants.ChatStatus == 2) {
                    CommonServiceCodes.getInstance().showAppUpgradeAlert(context!!, context.resources.getString(R.string.chat_off), false)
                } else if (Constants.ChatStatus == 0) {
                    // ONLINESTATUS "1" or "NOW" counts as online; onBindViewHolder uses the same
                    // test to choose the chat-now icon.
                    if (Constants.communicationList[position].ONLINESTATUS.equals("1") || Constants.communicationList[position].ONLINESTATUS.equals("NOW")) {
                        // FLAG_ACTIVITY_NEW_TASK lets the chat screen start even when context is
                        // not an Activity.
                        context!!.startActivity(Intent(context, MvvmChatScreen::class.java)
                                .putExtra("OppMatriid", Constants.communicationList[position].MATRIID)
                                .putExtra("UserName", Constants.communicationList[position].NAME)
                                .putExtra("UserImage", Constants.communicationList[position].THUMBNAME)
                                .putExtra("PaidStatus", Constants.communicationList[position].PAIDSTATUS)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

                    } else {
                        // For an offline member, a paid session only gets a centred toast and an
                        // unpaid one gets the payment promo.
                        if (Constants.SESSPAIDSTATUS.equals("1")) {
                            CommonUtilities.getInstance().displayToastMessageCenter(context!!.resources.getString(R.string.member_logout), context)
                        } else {
                            // The promo text depends on USER_GENDER: "1" refers to her, "2" refers
                            // to him, and any other value leaves the description empty.
                            var description = ""
                            if (Constants.USER_GENDER.equals("1")) {
                                description = Constants.communicationList[position].NAME + " is currently offline. Become a premium member & contact her directly"
                            } else if (Constants.USER_GENDER.equals("2")) {
                                description = Constants.communicationList[position].NAME + " is currently offline. Become a premium member & contact him directly"
                            }
                            CommonServiceCodes.getInstance().showContexualPaymentPromo(context!!, description,
                                    Constants.communicationList[position].THUMBNAME, null, "ALL", context.resources.getString(R.string.category_dashboard) + " - "
                                    + context.resources.getString(R.string.category_List_View), context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(R.string.Chat_Now))
                        }
                    }

                }
            } else {
                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
            }
        }
    }

    /**
     * Sends request 305 for the tapped row while a progress dialog is shown. Exceptions, for
     * example from an index past the copied list, are logged instead of propagating.
     */
    private fun onSendInterestClick(position: Int, v: View) {
        try {
            if (CommonUtilities.getInstance().isNetAvailable(context!!)) {
                // The progress dialog shown here is dismissed when the reply for 305 or its error
                // arrives.
                CommonUtilities.getInstance().showProgressDialog(context, context.resources.getString(R.string.loading_msg))
                if (Constants.communicationList != null && Constants.communicationList.size > 0) {
                    Constants.communicationList.clear()
                }
                Constants.communicationList = ArrayList(listItems)

                // These are saved for onReceiveResult, which builds the reminder dialog only after
                // the reply arrives.
                oppImage = Constants.communicationList[position].THUMBNAME
                oppName = Constants.communicationList[position].NAME


                // Parameter order: own MATRIID, member MATRIID, the communication MSGID, "2",
                // PUBLISH twice, then "wsme". getRetroFitParameters receives them as an ordered
                // list with no names, so the order must be kept.
                val params = ArrayList<String>()
                params.add(Constants.MATRIID)
                params.add(Constants.communicationList[position].MATRIID)
                params.add(Constants.communicationList[position].COMMUNICATION.MSGID)
                params.add("2")
                params.add(Constants.communicationList[position].PUBLISH)
                params.add(Constants.communicationList[position].PUBLISH)
                params.add("wsme")

                // The call is recorded in pendingCalls and queued with reminderCallback, which is
                // this adapter, under code 305; onReceiveResult checks that code before handling
                // the reply.
                val call = apiServices.doSendInterest(UrlGenerator.getRetrofitRequestUrlForPost(305), WebServiceUrlParameters.getInstance().getRetroFitParameters(params, 305))
                pendingCalls.add(call)
                RetrofitConnect.getInstance().AddToEnqueue(call, reminderCallback, 305)
            } else {
                CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.network_msg), context)
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    /**
     * Handles the send-mail button, which onBindViewHolder relabels to call-now for paid sessions
     * and upgrade-now for unpaid ones when COMMUNICATION.STATUS is "1". Only these two labels
     * trigger an action. Paid sessions open the profile and log an analytics click, and unpaid
     * ones see a payment promo naming the member.
     */
    private fun onCallClick(holder: MessageViewHolder, position: Int, v: View) {
        try {
            if (CommonUtilities.getInstance().isNetAvailable(context)) {
                // The accepted-dashboard label is passed both to the analytics event and to the
                // payment promo as the source.
                val from = context!!.resources.getString(R.string.Dashboard_Accepted) + ""
                if (holder.sendMailButton != null && holder.sendMailButton.text.toString() == context.resources.getString(R.string.mobileverify_callnow) ||
                        holder.sendMailButton.text.toString() == context.resources.getString(R.string.upgrade_now)) {
                    if (Constants.SESSPAIDSTATUS.equals("1")) {
                        openProfile(position)
                        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, from,
                                context.getString(R.string.mobileverify_callnow), context.getString(R.string.lable_click), 1)
                    } else if (!Constants.SESSPAIDSTATUS.equals("1")) {
                        // This path reads listItems directly and does not refresh the shared list.
                        val description = "Become a premium member & contact " + listItems[position].NAME + " directly"
                        CommonServiceCodes.getInstance().showContexualPaymentPromo(context, description, listItems[position].THUMBNAME,
                                null, from, "", context.resources.getString(R.string.upgrade_now_label))
                    }
                }
            } else {
                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    /**
     * Opens the full profile only when network is available; otherwise a toast is shown.
     */
    private fun onProfileClick(position: Int, v: View) {
        try {
            if (CommonUtilities.getInstance().isNetAvailable(context)) {
                openProfile(position)
            } else {
                CommonUtilities.getInstance().displayToastMessage(context!!.getString(R.string.network_msg), context)
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    /**
     * For the accepted page type, the tap is forwarded with 15 and the accepted label. For the
     * yet-interest type, it is forwarded with 19 and an empty label. Any other page type ignores
     * the tap.
     */
    private fun onViewMoreClick(v: View) {
        if (pageType == DashboardViewmodel.acceptedType) {
            dashListener.onViewMore(15, context!!.getString(R.string.Dashboard_Accepted))
        } else if (pageType == DashboardViewmodel.yetInterestType) {
            dashListener.onViewMore(19, "")
        }
    }

    /**
     * Runs after the property initialisers. It points both callback fields at this adapter and
     * builds the API service from base URL index 0 before any click can issue a request.
     */
    init {
        this.responseCallback = this
        this.reminderCallback = this
        this.apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0))
        this.pendingCalls = ArrayList()
    }

    /**
     * Before starting, it stores 105 in DashboardViewmodel.profileRequestCode and registers this
     * adapter as openedAdapter on the DashboardAdapter. The profile opens only if the shared list
     * holds the position and that row's PROFILESTATUS is "1"; otherwise nothing happens.
     */
    private fun openProfile(position: Int) {
        try {
            if (listItems != null) {
                if (Constants.communicationList != null && Constants.communicationList.size > 0) {
                    Constants.communicationList.clear()
                }
                Constants.communicationList = ArrayList(listItems)
                DashboardViewmodel.profileRequestCode = 105
                (clickListener as DashboardAdapter).openedAdapter = this
                // Guards against a stale position, for example position 4 after the list has
                // shrunk to 3 rows.
                if (Constants.communicationList.size > 0 && Constants.communicationList.size > position) {
                    if (Constants.communicationList[position].PROFILESTATUS.equals("1")) {
                        val intent = Intent(context, ViewProfileActivity::class.java)
                        intent.putExtra("matriId", Constants.communicationList[position].MATRIID)
                        intent.putExtra("maskedMatriId", Constants.communicationList[position].MASKEDMATRIID)
                        intent.putExtra("from", "communication")
                        if (pageType == DashboardViewmodel.yetInterestType) {
                            intent.putExtra("fromDashboardPage", context!!.resources.getString(R.string.Dashboard_yet_interest))
                        }
                        // selecteditem carries the position, which indexes the
                        // Constants.communicationList copy made above.
                        intent.putExtra("selecteditem", position)
                        intent.putExtra("MessageAction", "RMPENDING")
                        intent.putExtra("communicationFrom", "Comm_Sent")
                        intent.putExtra("callFrom", "dashRevamp")

                        (context as HomeScreenActivity).startActivityForResult(intent, 105)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    /**
     * Shows at most five profile rows; with islimit and more than five items, one extra row is
     * counted for view-more. Example: 8 items give 6 rows and 4 items give 4; without islimit, 8
     * items give 5.
     */
    override fun getItemCount(): Int {
        if (islimit) {
            if (listItems.size > 5) {
                return 6
            } else {
                return listItems.size
            }
        } else {
            if (listItems.size > 5) {
                return 5
            } else {
                return listItems.size
            }
        }

    }

    /**
     * Position 5 is the view-more row only when islimit is set, matching the sixth slot counted by
     * getItemCount; every other position is a profile card of type 0.
     */
    override fun getItemViewType(position: Int): Int {
        return if (islimit && position == 5)
            1
        else
            0
    }

    /**
     * Holders are recycled, so each bind sets the visibility and listeners a card needs instead of
     * relying on the inflated layout. The click lambdas capture the position passed to this bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageViewHolder = holder as MessageViewHolder
        when (messageViewHolder.itemViewType) {
            0 -> {
                // With islimit and more than one item, each card gets the fixed _275sdp width and
                // a _2sdp left margin instead of its layout's own size.
                if (islimit && listItems.size > 1) {
                    val layoutParams = messageViewHolder.itemView.layoutParams

                    layoutParams.width = context!!.resources.getDimension(R.dimen._275sdp).toInt()

                    val linearParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    linearParams.setMargins(context.resources.getDimension(R.dimen._2sdp).toInt(), 0, 0, 0)
                    messageViewHolder.cardView.layoutParams = linearParams
                }

                messageViewHolder.viewLine.visibility = View.VISIBLE


                // Community "2100" allows 3 description lines on limited lists instead of 2;
                // unlimited lists always get 4.
                if (Constants.COMMUNITYID == "2100") {
                    messageViewHolder.profileDescText.maxLines = if (islimit) 3 else 4
                } else {
                    messageViewHolder.profileDescText.maxLines = if (islimit) 2 else 4
                }

                messageViewHolder.profileDescText.ellipsize = TextUtils.TruncateAt.END

                messageViewHolder.profileUsernameText.setPadding(0, 5, 5, 5)
                val Uname = listItems[position].NAME
                // The trimmed name is displayed, but the untrimmed length decides below whether a
                // description is built.
                messageViewHolder.profileUsernameText.text = Uname.trim()
                if (context != null) {
                    val imageSize = context.resources.getDimension(R.dimen._70sdp).toInt()
                    messageViewHolder.profileImage.layoutParams.height = imageSize
                    messageViewHolder.profileImage.layoutParams.width = imageSize
                    messageViewHolder.profileImage.requestLayout()
                }

                messageViewHolder.profileMatriIdText.text = listItems[position].MASKEDMATRIID

                var specialisation = ""
                var edu = ""
                val list = ArrayList<String>()
                val strdesc = StringBuilder()
                // The description is only built when the name is non-empty; otherwise the
                // description text is cleared.
                if (Uname.length > 0) {

                    // For community 2100, the highest filled education wins: postgraduation
                    // replaces graduation, and superspecialisation replaces either. Without
                    // postgraduation, a filled SPECIALISATION replaces graduation. Example:
                    // GRADUATION "B.Sc", POSTGRADUATION "M.Sc", SPECIALISATION "Physics",
                    // EDUCATIONSTATUS "Completed" and no superspecialisation give "M.Sc Physics
                    // (Completed)". With an empty EDUCATIONSTATUS, the same input gives just
                    // "M.Sc".
                    if (Constants.COMMUNITYID == "2100") {

                        if (listItems[position].GRADUATION != null && listItems[position].GRADUATION != "") {
                            edu = listItems[position].GRADUATION
                            if (listItems[position].EDUCATIONSTATUS != null && listItems[position].EDUCATIONSTATUS != "")
                                edu += " (" + listItems[position].EDUCATIONSTATUS + ")"
                        }

                        if (listItems[position].POSTGRADUATION != null && listItems[position].POSTGRADUATION != "") {
                            edu = listItems[position].POSTGRADUATION
                            specialisation = if (listItems[position].SPECIALISATION != null && listItems[position].SPECIALISATION != "")
                                " " + listItems[position].SPECIALISATION
                            else
                                ""
                            if (listItems[position].EDUCATIONSTATUS != null && listItems[position].EDUCATIONSTATUS != "")
                                edu += specialisation + " (" + listItems[position].EDUCATIONSTATUS + ")"

                        } else if (listItems[position].SPECIALISATION != null && listItems[position].SPECIALISATION != "") {
                            edu = listItems[position].SPECIALISATION
                        }

                        if (listItems[position].SUPERSPECIALISATION != null && listItems[position].SUPERSPECIALISATION != "") {
                            edu = listItems[position].SUPERSPECIALISATION
                            if (listItems[position].EDUCATIONSTATUS != null && listItems[position].EDUCATIONSTATUS != "")
                                edu += " (" + listItems[position].EDUCATIONSTATUS + ")"
                        }

                        // The education and employment entries go in front of age and location in
                        // the description.
                        if (edu != "") {
                            list.add(edu)
                        }
                        if (listItems[position].EMPLOYEMENTSTATUS != null && listItems[position].EMPLOYEMENTSTATUS != "") {
                            list.add(listItems[position].EMPLOYEMENTSTATUS)
                        }
                    }
                    // When CITY equals STATE, the state is left out so the place is not listed
                    // twice; otherwise city, state and country all appear. Occupation and
                    // education are appended only outside community 2100, which already added its
                    // own education entry.
                    if (listItems[position].CITY.equals(listItems[position].STATE)) {
                        list.add(listItems[position].AGE + " yrs")
                        list.add(listItems[position].HEIGHT)
                        list.add(listItems[position].CASTE)
                        list.add(listItems[position].CITY)
                        list.add(listItems[position].COUNTRY)
                        if (Constants.COMMUNITYID != "2100") {
                            list.add(listItems[position].OCCUPATION)
                            list.add(listItems[position].EDUCATION)
                        }

                    } else if (!listItems[position].CITY.equals(listItems[position].STATE)) {
                        list.add(listItems[position].AGE + " yrs")
                        list.add(listItems[position].HEIGHT)
                        list.add(listItems[position].CASTE)
                        list.add(listItems[position].CITY)
                        list.add(listItems[position].STATE)
                        list.add(listItems[position].COUNTRY)
                        if (Constants.COMMUNITYID != "2100") {
                            list.add(listItems[position].OCCUPATION)
                            list.add(listItems[position].EDUCATION)
                        }
                    }

                    // Empty entries are skipped and each kept entry is followed by ", ". Example:
                    // "28 yrs", "", "CasteA", "CityA" builds "28 yrs, CasteA, CityA, " before
                    // removeLastComma is applied.
                    for (i in 0 until list.size) {
                        if (list[i].isNotEmpty()) {
                            strdesc.append(list[i]).append(", ")
                        }
                    }


                    messageViewHolder.profileDescText.text = CommonUtilities.getInstance().removeLastComma(strdesc.toString())
                } else messageViewHolder.profileDescText.text = ""


                // Both recognised USER_GENDER values load the thumbnail the same way, with
                // no_image as the fallback; any other value loads no image.
                if (Constants.USER_GENDER.equals("1")) {
                    CommonUtilities.getInstance().loadGlideImage(context, listItems[position].THUMBNAME,
                            messageViewHolder.profileImage, -1, R.drawable.no_image, 1, false, true)
                } else if (Constants.USER_GENDER.equals("2")) {
                    CommonUtilities.getInstance().loadGlideImage(context, listItems[position].THUMBNAME,
                            messageViewHolder.profileImage, -1, R.drawable.no_image, 1, false, true)
                }

                // The action layout starts hidden and is shown only for the yet-interest page
                // type.
                messageViewHolder.commActionLayout.visibility = View.GONE
                if (pageType == DashboardViewmodel.yetInterestType) {
                    messageViewHolder.commActionLayout.visibility = View.VISIBLE
                    messageViewHolder.viewDivText.visibility = View.GONE
                    messageViewHolder.messageViewLayout.visibility = View.GONE


                    // Online members get the chat-now label, and offline ones show ONLINESTATUS
                    // itself as the button text.
                    if (listItems[position].ONLINESTATUS.equals("NOW") || listItems[position].ONLINESTATUS.equals("1")) {
                        messageViewHolder.chatImage.setImageResource(R.drawable.pay_chat)
                        messageViewHolder.chatButton.text = context!!.getString(R.string.vp_chatnow)
                    } else {
                        messageViewHolder.chatImage.setImageResource(R.drawable.chat_offline)
                        messageViewHolder.chatButton.text = listItems[position].ONLINESTATUS
                    }
                    // The shortlist icon and label follow PROFILESHORTLISTED, which
                    // onShortlistClick reads to choose between shortlisting and undoing it.
                    if (listItems[position].PROFILESHORTLISTED.equals("Y")) {
                        messageViewHolder.shortlistOrDeleteImage.setImageResource(R.drawable.shortlisted)
                        messageViewHolder.shortlistOrDeleteButton.text = context!!.getText(R.string.Shortlisted)
                    } else {
                        messageViewHolder.shortlistOrDeleteImage.setImageResource(R.drawable.shortlist)
                        messageViewHolder.shortlistOrDeleteButton.text = context!!.getText(R.string.ln_Shortlist)
                    }

                    // Listeners are set on every bind, so a recycled holder always acts on the row
                    // it currently shows.
                    messageViewHolder.shortlistOrDeleteLayout.setOnClickListener { v -> onShortlistClick(position, v) }
                    messageViewHolder.chatLayout.setOnClickListener { v -> onChatClick(position, v) }
                    messageViewHolder.sendInterestLayout.setOnClickListener { v -> onSendInterestClick(position, v) }
                } else {
                    // All optional views are reset first, so a recycled holder cannot keep the
                    // call/upgrade state of a previous row.
                    messageViewHolder.messageText.visibility = View.GONE
                    messageViewHolder.viewDivText.visibility = View.GONE
                    messageViewHolder.sendMailLayout.visibility = View.GONE
                    messageViewHolder.viewReplyLayout.visibility = View.GONE
                    messageViewHolder.messageText.visibility = View.GONE

                    messageViewHolder.acceptLayout.visibility = View.VISIBLE
                    messageViewHolder.declineLayout.visibility = View.VISIBLE
                    messageViewHolder.shortlistLayout.visibility = View.VISIBLE
                    // COMMUNICATION.STATUS "1" replaces accept, decline and shortlist with the
                    // why-wait text and one button. The button reads call-now for paid sessions
                    // and upgrade-now otherwise, and these are the exact labels onCallClick
                    // checks.
                    if (listItems[position].COMMUNICATION.STATUS.equals("1")) {
                        messageViewHolder.messageText.visibility = View.GONE
                        messageViewHolder.shortlistLayout.visibility = View.GONE
                        messageViewHolder.acceptLayout.visibility = View.GONE
                        messageViewHolder.declineLayout.visibility = View.GONE
                        if (Constants.SESSPAIDSTATUS.equals("1")) {
                            messageViewHolder.messageText.text = context!!.resources.getString(R.string.why_wait)
                            messageViewHolder.messageText.visibility = View.VISIBLE
                            messageViewHolder.sendMailButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            messageViewHolder.sendMailButton.text = context.resources.getString(R.string.mobileverify_callnow)
                        } else {
                            messageViewHolder.messageText.setTextColor(ContextCompat.getColor(context!!, R.color.text_color))
                            messageViewHolder.messageText.visibility = View.VISIBLE
                            messageViewHolder.messageText.text = context.resources.getString(R.string.why_wait)
                            messageViewHolder.sendMailButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                            messageViewHolder.sendMailButton.text = context.resources.getString(R.string.upgrade_now)
                        }
                        messageViewHolder.sendMailLayout.visibility = View.VISIBLE
                    }

                    // This listener is set for every non-yet-interest row, but onCallClick ignores
                    // the tap unless the button carries one of those two labels.
                    messageViewHolder.sendMailLayout.setOnClickListener { v -> onCallClick(messageViewHolder, position, v) }
                }

                // Tapping anywhere on the card opens the profile through onProfileClick.
                messageViewHolder.cardView.setOnClickListener { v -> onProfileClick(position, v) }

            }
            // The view-more row shows the communication-specific text and hides the generic one,
            // then forwards taps to onViewMoreClick.
            1 -> {
                messageViewHolder.moreCommText.visibility = View.VISIBLE
                messageViewHolder.moreText.visibility = View.GONE
                messageViewHolder.moreLayout.setOnClickListener { v -> onViewMoreClick(v) }
            }
            else -> {
            }
        }

    }

    /**
     * View type 1 inflates the view-more layout and any other type inflates the profile row. Both
     * use MessageViewHolder, so the bind code for each type touches only the views of its own
     * layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {

            1 -> {
                val v = LayoutInflater.from(context).inflate(R.layout.viewmore_list, viewGroup, false)
                MessageViewHolder(v)
            }
            else -> {
                val v = LayoutInflater.from(context).inflate(R.layout.top_recycler_row, viewGroup, false)
                MessageViewHolder(v)
            }
        }
    }

    /**
     * Left empty because the adapter has no slide behaviour to drive.
     */
    override fun slideUpAnimation(canSlideUp: Boolean, isSlideUp: Boolean) {
    }

    /**
     * Stores the position in Constants.communicationPos. For type 3000, it marks the row at
     * Constants.selected_list_item_position in the shared list as not shortlisted. It then
     * replaces listItems with the shared list and redraws every row. It does nothing unless
     * context is a HomeScreenActivity.
     */
    override fun returnData(type: Int, position: Int) {
        try {
            if (context != null && context is HomeScreenActivity) {
                Constants.communicationPos = position
                if (type == 3000) {
                    Constants.communicationList[Constants.selected_list_item_position].PROFILESHORTLISTED = "N"
                }
                // Clearing listItems does not empty Constants.communicationList, because the click
                // handlers made the shared list a separate ArrayList copy; without that, addAll
                // would restore nothing.
                if (listItems != null && listItems.size > 0) {
                    listItems.clear()
                }
                listItems.addAll(Constants.communicationList)
                notifyDataSetChanged()

            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }

    }

    /**
     * Handles only request 305. It closes the progress dialog opened in onSendInterestClick and
     * converts the reply to EI_PM_OperationModel. RESPONSECODE "200" shows the reminder dialog
     * with msgval "sendreminder" and the code, and "679" shows the same dialog with
     * "sendreminderlessthan24hrs". "616" shows the error_616 toast, and any other code shows
     * ERRORDESC in a long toast. Every branch sends the same reminder analytics event.
     */
    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        if (requestCode == 305) {
            try {
                CommonUtilities.getInstance().cancelProgressDialog(context)
                val model = RetrofitConnect.getInstance().dataConvertor(response,
                        EI_PM_OperationModel::class.java)
                // context is cast to FragmentActivity to get a fragment manager for the dialog. A
                // failed cast or conversion is logged together with the request code and the
                // response.
                val fm = (context as FragmentActivity).supportFragmentManager
                if (model.RESPONSECODE.equals("200")) {
                    val errorSrs = model.RESPONSECODE
                    val fragment = ReminderDialogFragment()

                    val args = Bundle()
                    args.putString("msgval", "sendreminder")
                    args.putString("memberphoto", oppImage)
                    args.putString("membername", oppName)
                    // Only the "200" branch passes errorcode to the dialog; the "679" branch
                    // leaves it out.
                    args.putString("errorcode", errorSrs)
                    args.putString("fromGA", "View_Profile")
                    fragment.arguments = args
                    fragment.show(fm, "sendreminder")
                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, context.resources.getString(R.string.category_moreconversation_reminder),
                            context.getString(R.string.Dashboard_yet_interest),
                            context.resources.getString(R.string.lable_reminder), 1)
                } else if (model.RESPONSECODE.equals("679")) {

                    val fragment = ReminderDialogFragment()

                    val args = Bundle()
                    args.putString("msgval", "sendreminderlessthan24hrs")
                    args.putString("memberphoto", oppImage)
                    args.putString("fromGA", "View_Profile")
                    args.putString("membername", oppName)
                    fragment.arguments = args
                    fragment.show(fm, "sendreminder")
                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, context.resources.getString(R.string.category_moreconversation_reminder),
                            context.getString(R.string.Dashboard_yet_interest),
                            context.resources.getString(R.string.lable_reminder), 1)
                } else if (model.RESPONSECODE.equals("616")) {
                    CommonUtilities.getInstance().displayToastMessage(context.resources.getString(R.string.error_616), context)
                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, context.resources.getString(R.string.category_moreconversation_reminder),
                            context.getString(R.string.Dashboard_yet_interest),
                            context.resources.getString(R.string.lable_reminder), 1)
                } else {
                    CommonUtilities.getInstance().displayToastMessageLong(model.ERRORDESC, context)
                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, context.resources.getString(R.string.category_moreconversation_reminder),
                            context.getString(R.string.Dashboard_yet_interest),
                            context.resources.getString(R.string.lable_reminder), 1)
                }
            } catch (e: Exception) {
                ExceptionTrack.getInstance().TrackResponseCatch(e, "" + requestCode, response)
            }

        }
    }

    /**
     * Runs for a failed request queued with this adapter (in this file, only request 305) without
     * checking requestCode. It closes the progress dialog and shows the string resource that
     * RetrofitConnect.errorMessage picks for the error text.
     */
    override fun onReceiveError(requestCode: Int, errorMessage: String?) {
        CommonUtilities.getInstance().cancelProgressDialog(context)
        CommonUtilities.getInstance().displayToastMessage(context!!.getString(RetrofitConnect.errorMessage(errorMessage)), context)
    }

}
