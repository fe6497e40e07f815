/*
 * Shows up to six cells for one dashboard section: profile cards built from
 * SearchResultsModel.PROFILE entries and, at index 5, a view-more cell whose kind depends on
 * orientation and section type. onBindViewHolder fills each active card (description, online
 * state, shortlist and contact buttons, membership badge) and greys out inactive ones. Its click
 * handlers copy listItem into the shared Constants.alllistdata before calling CommonServiceCodes,
 * CommonUtilities or analytics. Those calls get this adapter as the InterestDialogListener, so
 * results come back through returnData, which edits Constants.alllistdata, copies it back into
 * listItem and redraws. The shared list must therefore be filled by a tap before its result
 * arrives, and context is used with !! and cast to HomeScreenActivity or FragmentActivity on some
 * paths.
 */
package app.dashboard.adapter

import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.defencematrimony.R
import com.domaininstance.data.model.SearchResultsModel
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.GAAnalyticsOperations
import com.domaininstance.view.chat.MvvmChatScreen
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel

import app.listener.DashboardListener
import app.ui.inbox.InboxState
import app.ui.interest.InterestDialogFragment
import app.ui.interest.InterestDialogFragment.InterestDialogListener

/**
 * listItem is edited in place by returnData, so the caller's list object changes too.
 * dashboardType picks the section title sent with analytics and service calls and the target of
 * the view-more cell. horizontal picks card sizing and the type-1 view-more cell. openProfile
 * casts clickListener to DashboardAdapter and context to HomeScreenActivity; if either cast fails,
 * the inner catch logs it and no profile screen opens.
 */
class DashboardListingAdapter(val listItem: ArrayList<SearchResultsModel.PROFILE>, val dashboardType: Int,
                              val horizontal: Boolean, val context: Context?,
                              private val clickListener: DashboardAdapterCallback, val dashListener: DashboardListener) : RecyclerView.Adapter<ProfileViewHolder>(), InterestDialogListener {

    /**
     * Title for dashboardType used as an analytics and service label. It stays empty until
     * updateSectionTitle runs, so each handler that passes it calls that method first.
     */
    private var sectionTitle: String = ""
    /**
     * Returns the same list object as listItem, not a copy, so callers see the clear-and-refill
     * done in returnData.
     */
    val items get() = listItem
    /**
     * Handed to the service calls and to InterestDialogFragment so that their results reach
     * returnData on this adapter.
     */
    private var listener: InterestDialogListener
    /**
     * MATRIID of the last row whose shortlist or remove button was tapped. returnData puts it in
     * the interest dialog's bundle for result 3001. It stays empty if no such tap happened on this
     * adapter.
     */
    private var shortlistMatriid: String = ""

    /**
     * Last membership badge drawable passed to setDrawable during a bind. It is read through
     * getDrawable right after being set.
     */
    private lateinit var drawableNew: Drawable

    /**
     * Returns the badge drawable stored by setDrawable. onBindViewHolder calls mutate() on it and
     * then sets the tier colour filter.
     */
    fun getDrawable(): Drawable {
        return this.drawableNew
    }

    /**
     * listener has no initializer, so it is assigned here, and it always refers to this adapter.
     */
    init {
        listener = this
    }

    /**
     * Maps dashboardType to a string resource. Both shortlist section types share one title. Any
     * other type gets the literal "All". The matched branches dereference context with !!, so a
     * null context throws there; the "All" branch never touches context.
     */
    private fun updateSectionTitle() {
        sectionTitle = when (dashboardType) {
            DashboardViewmodel.WHO_SHORTLISTED, DashboardViewmodel.WHO_SHORTLISTED_ME -> context!!.getString(R.string.Dashboard_who_shorlisted)
            DashboardViewmodel.COMPATIBLE_MATCHES -> context!!.getString(R.string.Dashboard_compatible)
            DashboardViewmodel.VIEWED_PROFILES -> context!!.getString(R.string.Dashboard_Viewed_profile)
            DashboardViewmodel.JUST_JOINED -> context!!.getString(R.string.Dashboard_just_joined)
            DashboardViewmodel.PREMIUM_MATCHES -> context!!.getString(R.string.Dashboard_premimum)
            DashboardViewmodel.HANDPICKED_MATCHES -> context!!.getString(R.string.Dashboard_handpicked)
            else -> "All"
        }
    }

    /**
     * With a network, this sends a view-profile analytics event. For an active profile it also
     * copies listItem into Constants.alllistdata, stores this adapter as
     * DashboardAdapter.openedAdapter and starts ViewProfileActivity for result with request code
     * 105. Inactive profiles get the event but no screen. Without a network, only a toast is
     * shown.
     */
    private fun openProfile(position: Int) {
        try {
            if (CommonUtilities.getInstance().isNetAvailable(context)) {
                updateSectionTitle()
                GAAnalyticsOperations.getInstance()
                    .sendAnalyticsEvent(
                        context, sectionTitle,
                        context!!.resources.getString(R.string.action_click), sectionTitle + " - " +
                                context.resources.getString(R.string.label_View_Profile), 1
                    )
                try {
                    // && binds tighter than ||, so this reads (status "1" and not
                    // isGlobalMatrimony) or (isGlobalMatrimony and status "1" or "MNV"). Example:
                    // PROFILESTATUS "MNV" opens the profile only when isGlobalMatrimony() is true,
                    // and "2" never does. The same rule picks the active branch in
                    // onBindViewHolder.
                    if (listItem != null && (listItem[position].PROFILESTATUS.equals("1") && !CommonUtilities.isGlobalMatrimony()
                                || CommonUtilities.isGlobalMatrimony() && (listItem[position].PROFILESTATUS.equals("1") || listItem[position].PROFILESTATUS.equals("MNV")))
                    ) {
                        if (Constants.alllistdata != null && Constants.alllistdata.size > 0)
                            Constants.alllistdata.clear()
                        // ArrayList(...) copies the list but not the PROFILE objects in it, so a
                        // field changed through Constants.alllistdata is also seen through
                        // listItem. The previous list is cleared first, which empties it for
                        // anything still holding that reference.
                        Constants.alllistdata = ArrayList(listItem!!)
                        (clickListener as DashboardAdapter).openedAdapter = this
                        val intent = Intent(context, ViewProfileActivity::class.java)
                        // position indexes the list just stored in Constants.alllistdata, which
                        // has the same order as listItem.
                        intent.putExtra("selecteditem", position)
                        intent.putExtra("from", "listorgrid")
                        intent.putExtra("fromDashboardPage", sectionTitle)
                        (context as HomeScreenActivity).startActivityForResult(intent, 105)
                    }
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackLog(e)
                }

            } else
                CommonUtilities.getInstance().displayToastMessage(context!!.resources.getString(R.string.network_msg), context)
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }


    /**
     * Shows at most six cells. Example: 12 profiles give 6 cells, of which index 5 may be a
     * view-more cell (see getItemViewType). 3 profiles give 3 cells and no view-more cell.
     * Profiles past index 5 are never bound.
     */
    override fun getItemCount(): Int {
        return if (listItem.size > 5) 6 else listItem.size
    }

    /**
     * Only index 5 can differ from 0, and it exists only when listItem has more than five entries.
     * Horizontal lists always turn it into type 1. Vertical lists turn it into type 2 only for
     * HANDPICKED_MATCHES and PREMIUM_MATCHES, so other vertical sections bind the sixth profile as
     * a normal card.
     */
    override fun getItemViewType(position: Int): Int {
        if (horizontal) {
            if (position == 5) {
                return 1
            }
        } else {
            if (position == 5) {
                if (dashboardType == DashboardViewmodel.HANDPICKED_MATCHES || dashboardType == DashboardViewmodel.PREMIUM_MATCHES) {
                    return 2
                }
            }
        }
        return 0
    }

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        // Type 0 is a profile card, 1 the horizontal view-more cell and 2 the vertical view-all
        // cell, matching the layouts inflated in onCreateViewHolder.
        when (holder.itemViewType) {
            0 -> {
                // An empty list binds nothing.
                if (listItem!!.size > 0 && listItem!![position] is SearchResultsModel.PROFILE) {

                    // With more than one profile in a horizontal list, each card's parent gets the
                    // fixed _275sdp width and the card a _2sdp left margin. A single horizontal
                    // card keeps the widths from its layout file.
                    if (horizontal && listItem.size > 1) {
                        val layoutParams = holder.parentLayout!!.layoutParams
                        layoutParams.width = context!!.resources.getDimension(R.dimen._275sdp).toInt()
                        val cardParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        cardParams.setMargins(context.resources.getDimension(R.dimen._2sdp).toInt(), 0, 0, 0)
                        holder.cardView!!.layoutParams = cardParams
                    }

                    // The description is cut with an ending ellipsis. It gets 3 lines horizontally
                    // and 4 vertically when Constants.COMMUNITYID is "2100", and 2 and 4
                    // otherwise.
                    if (Constants.COMMUNITYID == "2100")
                        holder.profileDescText!!.maxLines = if (horizontal) 3 else 4
                    else
                        holder.profileDescText!!.maxLines = if (horizontal) 2 else 4
                    holder.profileDescText!!.ellipsize = TextUtils.TruncateAt.END
                    // These views are reset to visible and enabled on every bind because a recycled
                    // holder may still carry the state set for an inactive profile below.
                    holder.commActionLayout!!.visibility = View.VISIBLE
                    holder.dividerView!!.visibility = View.VISIBLE
                    holder.profileUsernameText!!.visibility = View.VISIBLE
                    holder.profileMatriIdText!!.visibility = View.VISIBLE
                    holder.profileImage!!.isEnabled = true
                    holder.shortlistOrDeleteLayout!!.isEnabled = true
                    holder.sendInterestLayout!!.isEnabled = true
                    holder.chatLayout!!.isEnabled = true
                    // Same active rule as in openProfile. This block fills the card and installs
                    // its click handlers. Inactive profiles skip it and take the branch at the end
                    // of this case instead.
                    if (listItem.get(position).PROFILESTATUS.equals("1") && !CommonUtilities.isGlobalMatrimony() ||
                        CommonUtilities.isGlobalMatrimony() && (listItem.get(position).PROFILESTATUS.equals("1") || listItem.get(position).PROFILESTATUS.equals("MNV"))) {
                        holder.profileMatriIdText!!.text = listItem!![position].MASKEDMATRIID
                        holder.profileUsernameText!!.text = listItem!![position].NAME

                        // Description parts are collected in order, then joined below with ", "
                        // after empty parts are dropped.
                        val descriptionContent = ArrayList<String>()
                        val des = StringBuilder()
                        val data = listItem!![position].NAME
                        // With an empty NAME no description is built, and profileDescText is
                        // cleared.
                        if (data.length > 0) {
                            // For COMMUNITYID "2100" one career entry is chosen, each later field
                            // overwriting the earlier choice: SUPERSPECIALISATION, else
                            // POSTGRADUATION (or SPECIALISATION alone), else GRADUATION, with
                            // EDUCATIONSTATUS in brackets. Example: GRADUATION "BSc",
                            // POSTGRADUATION "MSc", SPECIALISATION "Physics", EDUCATIONSTATUS
                            // "Final year" gives "MSc Physics (Final year)". With EDUCATIONSTATUS
                            // empty, it gives just "MSc".
                            if (Constants.COMMUNITYID == "2100") {
                                var careerValue = ""
                                if (listItem.get(position).GRADUATION != null && listItem.get(position).GRADUATION != "") {
                                    careerValue = listItem.get(position).GRADUATION
                                    if (listItem.get(position).EDUCATIONSTATUS != null && listItem.get(position).EDUCATIONSTATUS != "") {
                                        careerValue = careerValue + " (" + listItem.get(position).EDUCATIONSTATUS + ")"
                                    }
                                }
                                if (listItem.get(position).POSTGRADUATION != null && listItem!![position].POSTGRADUATION != "") {
                                    careerValue = listItem.get(position).POSTGRADUATION
                                    val specialisation = if (listItem.get(position).SPECIALISATION != null && listItem.get(position).SPECIALISATION != "") " " + listItem.get(position).SPECIALISATION else ""
                                    // The specialisation is only shown together with the education status
                                    if (listItem.get(position).EDUCATIONSTATUS != null && listItem.get(position).EDUCATIONSTATUS != "") {
                                        careerValue = careerValue + specialisation + " (" + listItem.get(position).EDUCATIONSTATUS + ")"
                                    }
                                } else if (listItem.get(position).SPECIALISATION != null && listItem.get(position).SPECIALISATION != "") {
                                    // Reached only when POSTGRADUATION is empty. It replaces any
                                    // graduation value and adds no status. Example: GRADUATION
                                    // "BSc" and SPECIALISATION "Physics" give "Physics".
                                    careerValue = listItem.get(position).SPECIALISATION
                                }
                                // A non-empty SUPERSPECIALISATION discards everything chosen above
                                // and takes only the status suffix.
                                if (listItem.get(position).SUPERSPECIALISATION != null && listItem.get(position).SUPERSPECIALISATION != "") {
                                    careerValue = listItem.get(position).SUPERSPECIALISATION
                                    if (listItem.get(position).EDUCATIONSTATUS != null && listItem.get(position).EDUCATIONSTATUS != "") {
                                        careerValue = careerValue + " (" + listItem.get(position).EDUCATIONSTATUS + ")"
                                    }
                                }
                                // The career entry and, if set, EMPLOYEMENTSTATUS come first,
                                // ahead of the age and location parts added next.
                                if (careerValue != "")
                                    descriptionContent.add(careerValue)
                                if (listItem.get(position).EMPLOYEMENTSTATUS != null && listItem.get(position).EMPLOYEMENTSTATUS != "") {
                                    descriptionContent.add(listItem.get(position).EMPLOYEMENTSTATUS)
                                }
                            }
                            // STATE is left out when it equals CITY, so the place appears once.
                            // The else-if is the exact negation, so one of the two branches always
                            // runs. Example for COMMUNITYID "2100" with no career entries: AGE
                            // "28", HEIGHT "5 ft 6 in", CASTE "", CITY and STATE both "Delhi",
                            // COUNTRY "India" give "28 yrs, 5 ft 6 in, Delhi, India, " before
                            // removeLastComma.
                            if (listItem!![position].CITY.equals(listItem!![position].STATE)) {
                                descriptionContent.add(listItem!![position].AGE + " yrs");
                                descriptionContent.add(listItem!![position].HEIGHT);
                                descriptionContent.add(listItem!![position].CASTE);
                                descriptionContent.add(listItem!![position].CITY)
                                descriptionContent.add(listItem!![position].COUNTRY)
                                // Outside "2100" occupation and education go last here, since the
                                // career block above did not run.
                                if (Constants.COMMUNITYID != "2100") {
                                    descriptionContent.add(listItem!![position].OCCUPATION)
                                    descriptionContent.add(listItem!![position].EDUCATION)
                                }
                            } else if (!listItem!![position].CITY.equals(listItem!![position].STATE)) {
                                descriptionContent.add(listItem!![position].AGE + " yrs");
                                descriptionContent.add(listItem!![position].HEIGHT);
                                descriptionContent.add(listItem!![position].CASTE);
                                descriptionContent.add(listItem!![position].CITY)
                                descriptionContent.add(listItem!![position].STATE)
                                descriptionContent.add(listItem!![position].COUNTRY)
                                if (Constants.COMMUNITYID != "2100") {
                                    descriptionContent.add(listItem!![position].OCCUPATION)
                                    descriptionContent.add(listItem!![position].EDUCATION)
                                }
                            }
                            // Each kept part is followed by ", ", so the built text ends with that
                            // separator whenever any part was kept. removeLastComma is applied to
                            // that text.
                            for (i in 0..descriptionContent.size - 1) {
                                if (!descriptionContent[i].isEmpty()) {
                                    des.append(descriptionContent[i]).append(", ");
                                }
                            }
                            holder.profileDescText!!.text = CommonUtilities.getInstance().removeLastComma(des.toString())
                        } else holder.profileDescText!!.text = ""
                        holder.viewedImage!!.visibility = View.GONE
                        // PROFILEHIGHLIGHTER "1" shows the featured frame. Any other value hides
                        // it, which also clears the frame left on a recycled holder.
                        if (listItem.get(position).PROFILEHIGHLIGHTER.equals("1")) {
                            holder.featureProfileFrame!!.visibility = View.VISIBLE
                        } else {
                            holder.featureProfileFrame!!.visibility = View.GONE
                        }



                        if (!listItem.get(position).PROFILESHORTLISTED.equals("Y")) {
                            holder.viewedImage!!.visibility = View.GONE
                        } else {
                            holder.viewedImage!!.visibility = View.GONE
                        }

                        /*
                                Online flag
                                 */

                        if (listItem.get(position).ONLINEFLAG.equals("1")) {
                            // ONLINEFLAG "1" shows the online chat icon and the chat-now label.
                            // "0" shows the offline icon with ONLINESTATUS as the label. Any other
                            // value leaves whatever the holder showed before.
                            holder.chatImage!!.setImageResource(R.drawable.pay_chat)
                            holder.chatButton!!.text = context!!.getString(R.string.vp_chatnow)
                        } else if (listItem.get(position).ONLINEFLAG.equals("0")) {
                            holder.chatImage!!.setImageResource(R.drawable.chat_offline)
                            holder.chatButton!!.text = listItem.get(position).ONLINESTATUS
                        }


                        // In the removable section types the button becomes a remove action and
                        // the more-options icon is hidden. In other sections it shows the
                        // shortlist state from PROFILESHORTLISTED "Y", and the more-options icon
                        // appears only for profiles that are not shortlisted.
                        if (dashboardType == DashboardViewmodel.getRemovableType() || dashboardType == DashboardViewmodel.getRemovableTypeSecondary()) {
                            holder.shortlistOrDeleteImage!!.setImageResource(R.drawable.ic_delete_gray)
                            holder.shortlistOrDeleteButton!!.text = context!!.getString(R.string.remove)
                            holder.shortlistOrDeleteLayout!!.isEnabled = true
                            holder.sendInterestLayout!!.isEnabled = true
                            holder.contentPopupImage!!.visibility = View.GONE
                        } else {
                            if (listItem.get(position).PROFILESHORTLISTED.equals("Y")) {
                                holder.shortlistOrDeleteImage!!.setImageResource(R.drawable.shortlisted)
                                holder.shortlistOrDeleteButton!!.text = context!!.getString(R.string.Shortlisted)
                                holder.contentPopupImage!!.visibility = View.GONE
                            } else {
                                holder.shortlistOrDeleteImage!!.setImageResource(R.drawable.shortlist)
                                holder.shortlistOrDeleteButton!!.text = context!!.getString(R.string.ln_Shortlist)
                                holder.contentPopupImage!!.visibility = View.VISIBLE
                            }
                        }
                        /*
                              MsgInt 1
                             */
                        if (!Constants.SESSPAIDSTATUS.equals("1")) {
                            // Unpaid viewers (SESSPAIDSTATUS not "1") get a contact upsell on
                            // profiles whose MSGINT is "1": even positions show the send-mail
                            // label and odd positions the view-number label. Example: positions 0,
                            // 2 and 4 show send mail, 1 and 3 view number. Other MSGINT values
                            // show send interest. The sendInterestLayout handler later branches on
                            // this displayed text.
                            if (listItem.get(position).MSGINT.equals("1")) {

                                if (position % 2 == 0) {
                                    holder.sendInterestImage!!.setImageResource(R.drawable.send_mail)
                                    holder.sendInterestButton!!.compoundDrawablePadding = context!!.resources.getDimension(R.dimen._2sdp).toInt()
                                    holder.sendInterestButton!!.text = context.getString(R.string.vp_sendMail)
                                    // USER_GENDER "1" fills "her" into the upgrade text, and any
                                    // other value fills "him".
                                    if (Constants.USER_GENDER.equals("1")) {
                                        holder.upgradeToText!!.text = String.format(context.getString(R.string.message_directly), "her")
                                    } else {
                                        holder.upgradeToText!!.text = String.format(context.getString(R.string.message_directly), "him")
                                    }
                                } else {
                                    holder.sendInterestImage!!.setImageResource(R.drawable.icn_mobile)
                                    holder.sendInterestButton!!.compoundDrawablePadding = context!!.resources.getDimension(R.dimen._2sdp).toInt()
                                    holder.sendInterestButton!!.text = context.getString(R.string.view_number_txt)
                                    if (Constants.USER_GENDER.equals("1")) {
                                        holder.upgradeToText!!.text = String.format(context.getString(R.string.view_number), "her")
                                    } else {
                                        holder.upgradeToText!!.text = String.format(context.getString(R.string.view_number), "him")
                                    }
                                }

                            } else {
                                holder.sendInterestImage!!.setImageResource(R.drawable.ic_interest)
                                holder.sendInterestButton!!.text = context.getString(R.string.sendinterest_text)
                            }
                        } else {
                            if (Constants.SESSPAIDSTATUS.equals("1")) {
                                // Paid viewers get the send-mail label whatever MSGINT holds.
                                holder.sendInterestImage!!.setImageResource(R.drawable.send_mail)
                                holder.sendInterestButton!!.compoundDrawablePadding = context!!.resources.getDimension(R.dimen._2sdp).toInt()
                                holder.sendInterestButton!!.text = context.getString(R.string.sendmail_text)
                            }
                        }


                        // A badge shows when PAIDSTATUS is "1" or PRIVILAGE is "10". PRIVILAGE
                        // then picks the text and colour: "0" gold, "2" platinum, "3", "4" or "10"
                        // assisted, "5" diamond, "9" premium. Every tier uses the gold drawable
                        // tinted with its colour, and ISNRI "1" appends " NRI", e.g. "5" with
                        // ISNRI "1" gives the diamond text plus " NRI".
                        if (listItem.get(position).PAIDSTATUS.equals("1") || listItem.get(position).PRIVILAGE.equals("10")) {
                            holder.memberShipText!!.visibility = View.VISIBLE
                            holder.membershipTag!!.visibility = View.VISIBLE
                            if (listItem.get(position).PRIVILAGE.equals("0")) {
                                if (listItem!![position].ISNRI != null && listItem!![position].ISNRI.equals("1")) {
                                    holder.memberShipText!!.text = context.getString(R.string.gold) + " NRI"
                                } else {
                                    holder.memberShipText!!.text = context.getString(R.string.gold)
                                }
                                holder.memberShipText!!.setTextColor(ContextCompat.getColor(context, R.color.gold_text_new))
                                holder.membershipTag!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold))

                                // mutate() gives this drawable its own state before the colour
                                // filter is set, so the tint does not carry over to other
                                // drawables loaded from the same gold resource.
                                setDrawable(holder.membershipTag!!.drawable)

                                getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.gold_text_new), PorterDuff.Mode.SRC_ATOP)
                            } else if (listItem.get(position).PRIVILAGE.equals("2")) {
                                if (listItem!![position].ISNRI != null && listItem!![position].ISNRI.equals("1")) {
                                    holder.memberShipText!!.text = context.getString(R.string.platinum) + " NRI"
                                } else {
                                    holder.memberShipText!!.text = context.getString(R.string.platinum)
                                }
                                holder.memberShipText!!.setTextColor(ContextCompat.getColor(context, R.color.platinum_bg_new))
                                holder.membershipTag!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold))

                                setDrawable(holder.membershipTag!!.drawable)

                                getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.platinum_bg_new), PorterDuff.Mode.SRC_ATOP)
                            } else if (listItem.get(position).PRIVILAGE.equals("4") || listItem.get(position).PRIVILAGE.equals("3") || listItem.get(position).PRIVILAGE.equals("10")) {
                                if (listItem!![position].ISNRI != null && listItem!![position].ISNRI.equals("1")) {
                                    holder.memberShipText!!.text = context.getString(R.string.assisted) + " NRI"
                                } else {
                                    holder.memberShipText!!.text = context.getString(R.string.assisted)
                                }
                                holder.memberShipText!!.setTextColor(ContextCompat.getColor(context, R.color.assisted_bg_new))
                                holder.membershipTag!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold))

                                setDrawable(holder.membershipTag!!.drawable)

                                getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.assisted_bg_new), PorterDuff.Mode.SRC_ATOP)
                            } else if (listItem.get(position).PRIVILAGE.equals("5")) {
                                if (listItem!![position].ISNRI != null && listItem!![position].ISNRI.equals("1")) {
                                    holder.memberShipText!!.text = context.getString(R.string.diamond) + " NRI"
                                } else {
                                    holder.memberShipText!!.text = context.getString(R.string.diamond)
                                }
                                holder.memberShipText!!.setTextColor(ContextCompat.getColor(context, R.color.diamond_bg_new))
                                holder.membershipTag!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold))

                                setDrawable(holder.membershipTag!!.drawable)

                                getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.diamond_bg_new), PorterDuff.Mode.SRC_ATOP)
                            } else if (listItem.get(position).PRIVILAGE.equals("9")) {
                                if (listItem!![position].ISNRI != null && listItem!![position].ISNRI.equals("1")) {
                                    holder.memberShipText!!.text = context.getString(R.string.premium_dash) + " NRI"
                                } else {
                                    holder.memberShipText!!.text = context.getString(R.string.premium_dash)
                                }
                                holder.memberShipText!!.setTextColor(ContextCompat.getColor(context, R.color.premimum_bg_new))
                                holder.membershipTag!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gold))

                                setDrawable(holder.membershipTag!!.drawable)

                                getDrawable().mutate().setColorFilter(ContextCompat.getColor(context, R.color.premimum_bg_new), PorterDuff.Mode.SRC_ATOP)
                            }
                        } else {
                            holder.memberShipText!!.visibility = View.GONE
                            holder.membershipTag!!.visibility = View.GONE
                        }


                        try {
                            // The placeholder follows USER_GENDER: "1" uses the female add-photo
                            // image and "2" the male one. Any other value skips the image load.
                            if (Constants.USER_GENDER.equals("1")) {
                                CommonUtilities.getInstance().loadGlideImage(context, listItem!![position].THUMBNAME,
                                    holder.profileImage, -1, R.drawable.add_photo_female, 3, false, true)
                            } else if (Constants.USER_GENDER.equals("2")) {
                                CommonUtilities.getInstance()
                                    .loadGlideImage(context, listItem!![position].THUMBNAME, holder.profileImage, -1,
                                        R.drawable.add_photo_male, 3, false, true)
                            }
                        } catch (e: Exception) {
                            ExceptionTrack.getInstance().TrackLog(e)
                        }


                        // With a network, copies the list to the shared one and opens the image
                        // view through profileImageListOrGrid with this position and "All".
                        // Without a network, a toast is shown.
                        holder.profileImage!!.setOnClickListener({ view ->
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(context)) {
                                    if (Constants.alllistdata != null && Constants.alllistdata.size > 0)
                                        Constants.alllistdata.clear()
                                    Constants.alllistdata = ArrayList(listItem!!)

                                    // Only an unprotected profile that has a photo sets
                                    // Constants.IS_DASH_REFRESH. The flag is never reset here.
                                    if (Constants.alllistdata[position].PHOTOSTATUS.equals("1")
                                        && Constants.alllistdata[position].PHOTOPROTECTED.equals("N")
                                    ) {
                                        Constants.IS_DASH_REFRESH = true
                                    }

                                    CommonServiceCodes.getInstance().profileImageListOrGrid(
                                        context, position, "All",
                                        context!!.resources.getString(R.string.category_dashboard) + " - "
                                    )

                                } else
                                    CommonUtilities.getInstance()
                                        .displayToastMessage(context!!.resources.getString(R.string.network_msg), context)

                            } catch (e: java.lang.Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)

                            }
                        })

                        // ISMASK "0" opens the profile. Any other value sends a promotion
                        // analytics event and shows the promo popup instead. Without a network the
                        // tap does nothing, with no toast. The matri ID text below follows the
                        // same rule.
                        holder.profileUsernameText!!.setOnClickListener({ view ->
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(context)) {
                                    if (listItem != null && listItem!![position].ISMASK == "0")
                                        openProfile(position)
                                    else {
                                        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                            context,
                                            context!!.resources.getString(R.string.category_Dvm_promotion),
                                            context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                                R.string.category_Latest_Matches
                                            ),
                                            context.resources.getString(R.string.dvm_lebel_lock_icon), 1
                                        )
                                        CommonUtilities.getInstance().showPromoPopup(
                                            context,
                                            context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                                R.string.category_Latest_Matches
                                            )
                                        )
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)

                            }
                        })

                        holder.profileMatriIdText!!.setOnClickListener({ view ->
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(context)) {
                                    if (listItem != null && listItem!![position].ISMASK == "0")
                                        openProfile(position)
                                    else {
                                        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                            context,
                                            context!!.resources.getString(R.string.category_Dvm_promotion),
                                            context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                                R.string.category_Latest_Matches
                                            ),
                                            context.resources.getString(R.string.dvm_lebel_lock_icon), 1
                                        )
                                        CommonUtilities.getInstance().showPromoPopup(
                                            context,
                                            context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                                R.string.category_Latest_Matches
                                            )
                                        )
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)
                            }
                        })

                        // The lock icon always leads to the promotion event and popup when a
                        // network is present, whatever the row holds.
                        holder.lockImage!!.setOnClickListener { view ->
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(context!!)) {
                                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                        context,
                                        context.resources.getString(R.string.category_Dvm_promotion),
                                        context.resources.getString(
                                            R.string.category_dashboard
                                        ) + " - " + context.resources.getString(R.string.category_Latest_Matches),
                                        context.resources.getString(R.string.dvm_lebel_lock_icon), 1
                                    )
                                    CommonUtilities.getInstance().showPromoPopup(
                                        context,
                                        context.resources.getString(
                                            R.string.category_dashboard
                                        ) + " - " + context.resources.getString(R.string.category_Latest_Matches)
                                    )
                                }
                            } catch (e: java.lang.Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)
                            }
                        }

                        // Shortlist sections send "SP" with "dash_revamp". Elsewhere an already
                        // shortlisted profile sends "SP_UNDO" with "dash", and any other profile
                        // sends sectionTitle as that argument with "dash". Each path shows a
                        // progress dialog, which returnData cancels first when the result comes
                        // back.
                        holder.shortlistOrDeleteLayout!!.setOnClickListener { view ->
                            try {
                                if (CommonUtilities.getInstance().isNetAvailable(context!!)) {

                                    if (Constants.alllistdata != null && Constants.alllistdata.size > 0) {
                                        Constants.alllistdata.clear()
                                    }

                                    Constants.alllistdata = ArrayList(listItem)

                                    // Stored so that returnData can pass this MATRIID to the
                                    // interest dialog on result 3001.
                                    shortlistMatriid = Constants.alllistdata[position].MATRIID

                                    updateSectionTitle()
                                    if (dashboardType == DashboardViewmodel.WHO_SHORTLISTED_ME || dashboardType == DashboardViewmodel.WHO_SHORTLISTED) {
                                        CommonServiceCodes.getInstance().shortlistListOrGrid(
                                            null, "dash_revamp", listener, context,
                                            position, "SP",
                                            Constants.alllistdata[position].MATRIID, sectionTitle
                                        )
                                        CommonUtilities.getInstance()
                                            .showProgressDialog(context, context.resources.getString(R.string.loading_msg))

                                        GAAnalyticsOperations.getInstance()
                                            .sendAnalyticsEvent(
                                                context, context.getString(R.string.Dashboard_who_shorlisted_remove),
                                                context.getString(R.string.Dashboard_who_shorlisted),
                                                context.getString(R.string.Dashboard_who_shorlisted_remove), 1
                                            )

                                    } else {
                                        if (Constants.alllistdata[position].PROFILESHORTLISTED.equals("Y", true)) {
                                            CommonServiceCodes.getInstance().shortlistListOrGrid(
                                                null, "dash_revamp", listener, context,
                                                position, "SP_UNDO",
                                                Constants.alllistdata[position].MATRIID, sectionTitle
                                            )
                                            CommonUtilities.getInstance()
                                                .showProgressDialog(context, context.resources.getString(R.string.loading_msg))

                                        } else {
                                            CommonServiceCodes.getInstance().shortlistListOrGrid(
                                                null, "dash", listener, context,
                                                position, sectionTitle,
                                                Constants.alllistdata[position].MATRIID, sectionTitle
                                            )
                                            CommonUtilities.getInstance()
                                                .showProgressDialog(context, context.resources.getString(R.string.loading_msg))
                                        }
                                    }
                                } else {
                                    // Without a network, InboxState.shortlistActionPending is
                                    // cleared before the toast.
                                    if (InboxState.shortlistActionPending) {
                                        InboxState.shortlistActionPending = false
                                    }
                                    CommonUtilities.getInstance()
                                        .displayToastMessage(context.resources.getString(R.string.network_msg), context)

                                }
                            } catch (e: Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)
                            }
                        }
                        holder.shortlistOrDeleteLayout!!.tag = position



                        // Paid viewers go straight to the mail form with MSGINT set to "1" first.
                        // Because the copy shares the PROFILE objects, that change is also seen in
                        // listItem. Unpaid viewers branch on the button text shown at bind time.
                        holder.sendInterestLayout!!.setOnClickListener { view ->
                            try {
                                updateSectionTitle()
                                if (Constants.SESSPAIDSTATUS.equals("1")) {
                                    if (listItem != null) {
                                        if (Constants.alllistdata != null && Constants.alllistdata.size > 0)
                                            Constants.alllistdata.clear()
                                        Constants.alllistdata = ArrayList(listItem!!)
                                        // This marks this row's item as contacted.
                                        Constants.alllistdata[position].MSGINT = "1"
                                        // view.tag is this row's position (set below), so only row
                                        // 0 with PRIVILAGE "3", "4" or "10" adds the assisted
                                        // label to "sendinterest". Example: row 0 with PRIVILAGE
                                        // "4" sends "sendinterest~" plus that label, while row 1
                                        // with the same value sends plain "sendinterest".
                                        if (view.tag.toString().toInt() == 0 && (Constants.alllistdata[position].PRIVILAGE.equals(
                                                "4",
                                                true
                                            )
                                                    || Constants.alllistdata[position].PRIVILAGE.equals(
                                                "3"
                                            ) || Constants.alllistdata[position].PRIVILAGE.equals("10", true))
                                        ) {
                                            CommonServiceCodes.getInstance().sendMailAutoFill(
                                                context!!, listener, Constants.alllistdata[position].MATRIID
                                                , "paidmember", "sendinterest" + "~" + context.resources.getString(R.string.label_Send_Express_Assisted),
                                                sectionTitle, "", Constants.alllistdata[position].NAME, Constants.alllistdata[position].THUMBNAME
                                            )
                                        } else {
                                            CommonServiceCodes.getInstance().sendMailAutoFill(
                                                context, listener, Constants.alllistdata[position].MATRIID
                                                , "paidmember", "sendinterest",
                                                sectionTitle, "", Constants.alllistdata[position].NAME, Constants.alllistdata[position].THUMBNAME
                                            )
                                        }
                                    }
                                } else {
                                    if (listItem != null) {
                                        if (Constants.alllistdata != null && Constants.alllistdata.size > 0)
                                            Constants.alllistdata.clear()
                                        Constants.alllistdata = ArrayList(listItem!!)
                                        // The match is on the displayed text, so it depends on the
                                        // string resources set at bind time rendering exactly as
                                        // these literals. Any other text falls to the already-sent
                                        // payment promo at the end.
                                        if (holder.sendInterestButton!!.text.equals("Send Interest")) {


                                            var gaLabel = context!!.resources.getString(R.string.label_Extended_Send_Intrest)
                                            // Same row-0 rule as the paid path, here choosing only
                                            // the analytics label passed to
                                            // sendinterestListOrGrid.
                                            if (view.tag.toString()
                                                    .toInt() == 0 && (Constants.alllistdata[position].PRIVILAGE.equals(
                                                    "4"
                                                )
                                                        || Constants.alllistdata[view.tag.toString()
                                                    .toInt()].PRIVILAGE.equals(
                                                    "3"
                                                ) || Constants.alllistdata[position].PRIVILAGE.equals("10"))
                                            ) {
                                                gaLabel = context.resources.getString(R.string.label_Send_Express_Assisted)
                                            }

                                            CommonServiceCodes.getInstance()
                                                .sendinterestListOrGrid(
                                                    view, "new_home", context, position,
                                                    Constants.alllistdata[position].THUMBNAME,
                                                    sectionTitle, Constants.alllistdata[position].MATRIID, listener,
                                                    sectionTitle,
                                                    context.resources.getString(R.string.action_click), gaLabel,
                                                    "", ""
                                                )
                                        } else if (holder.sendInterestButton!!.text.equals("View Number")) {
                                            val infoMsg = "Become a premium member & contact " + Constants.alllistdata[position].NAME + " directly"
                                            CommonServiceCodes.getInstance()
                                                .showContexualPaymentPromo(
                                                    context!!,
                                                    infoMsg,
                                                    Constants.alllistdata[position].THUMBNAME,
                                                    null,
                                                    context.resources.getString(R.string.interests),
                                                    sectionTitle,
                                                    context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                                        R.string.label_view_number
                                                    )
                                                )
                                            GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                                context,
                                                context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                                    R.string.category_Latest_Matches
                                                ), context.resources.getString(R.string.action_click),
                                                context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                                    R.string.label_view_number
                                                ), 1
                                            )
                                        } else {
                                            // Reached for every label other than the two checked
                                            // above, for example the send-mail label shown to
                                            // unpaid viewers on even positions.
                                            val infoMsg =
                                                "Become a premium member & contact " + Constants.alllistdata[position].NAME + " directly"
                                            CommonServiceCodes.getInstance()
                                                .showContexualPaymentPromo(
                                                    context,
                                                    infoMsg,
                                                    Constants.alllistdata[position].THUMBNAME,
                                                    null,
                                                    context!!.resources.getString(R.string.interest_send_already),
                                                    sectionTitle,
                                                    context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                                        R.string.label_Send_Mail
                                                    )
                                                )
                                            GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                                context, sectionTitle,
                                                context.resources.getString(R.string.action_click),
                                                context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                                    R.string.label_Send_Mail
                                                ), 1
                                            )
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                                ExceptionTrack.getInstance().TrackLog(e)
                            }
                        }
                        holder.sendInterestLayout!!.tag = position

                        // This text has no network check. A view-number card opens the contact
                        // promo, and any other card opens the already-sent promo with a message
                        // whose pronoun follows USER_GENDER.
                        holder.upgradeNowText!!.setOnClickListener { view ->
                            if (listItem != null) {
                                updateSectionTitle()
                                if (Constants.alllistdata != null && Constants.alllistdata.size > 0) Constants.alllistdata.clear()
                                Constants.alllistdata = ArrayList(listItem!!)


                                if (holder.sendInterestButton!!.text.equals("View Number")) {
                                    CommonServiceCodes.getInstance().showContexualPaymentPromo(
                                        context!!, "Become a premium member & contact " + Constants.alllistdata[position].NAME + " directly",
                                        Constants.alllistdata[position].THUMBNAME, null, context.resources.getString(R.string.interests),
                                        sectionTitle, context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                            R.string.label_Send_Mail
                                        )
                                    )
                                } else {
                                    var genderbased = ""
                                    if (Constants.USER_GENDER.equals("1")) {
                                        genderbased = "Interest already sent. Become a premium member & contact " + "her directly"
                                    } else {
                                        genderbased = "Interest already sent. Become a premium member & contact " + "him directly"
                                    }
                                    CommonServiceCodes.getInstance().showContexualPaymentPromo(
                                        context!!, genderbased,
                                        Constants.alllistdata[position].THUMBNAME, null, context.resources.getString(R.string.interest_send_already),
                                        sectionTitle, context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                            R.string.label_Send_Express_Interest
                                        )
                                    )
                                }
                            }
                        }
                        /*
                            Chat
                             */

                        holder.chatLayout!!.setOnClickListener { view ->
                            if (listItem != null) {
                                updateSectionTitle()
                                if (Constants.alllistdata != null && Constants.alllistdata.size > 0) Constants.alllistdata.clear()
                                Constants.alllistdata = ArrayList(listItem!!)
                                // Masked profiles (ISMASK not "0") only get the promotion event
                                // and chat promo popup. Unmasked ones need a network, then depend
                                // on Constants.ChatStatus: 1 and 2 show an alert, 0 continues
                                // below, and any other value does nothing.
                                if (Constants.alllistdata[position].ISMASK != "0") {
                                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                        context!!,
                                        context.resources.getString(R.string.category_Dvm_promotion),
                                        sectionTitle,
                                        context.resources.getString(R.string.label_Chat_button),
                                        1
                                    )
                                    CommonUtilities.getInstance().showChatPromoPopup(
                                        context,
                                        context.resources.getString(R.string.category_dashboard) + " - " + context.resources.getString(
                                            R.string.category_Latest_Matches
                                        )
                                    )
                                } else {
                                    if (CommonUtilities.getInstance().isNetAvailable(context!!)) {
                                        when (Constants.ChatStatus) {
                                            1 -> {
                                                CommonServiceCodes.getInstance().showAppUpgradeAlert(
                                                    context,
                                                    context.resources.getString(R.string.chat_under_maintainance), false
                                                )
                                            }
                                            2 -> {
                                                CommonServiceCodes.getInstance().showAppUpgradeAlert(
                                                    context,
                                                    context.resources.getString(R.string.chat_off), false
                                                )
                                            }
                                            0 -> {
                                                if (Constants.alllistdata[position].ONLINEFLAG.equals("1", true)) {
                                                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work
                                                    // even when context is not an Activity.
                                                    context.startActivity(
                                                        Intent(context, MvvmChatScreen::class.java)
                                                            .putExtra("OppMatriid", Constants.alllistdata[position].MATRIID)
                                                            .putExtra("UserName", Constants.alllistdata[position].NAME)
                                                            .putExtra("UserImage", Constants.alllistdata[position].THUMBNAME)
                                                            .putExtra("PaidStatus", Constants.alllistdata[position].PAIDSTATUS)
                                                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    )
                                                    GAAnalyticsOperations.getInstance().sendAnalyticsEvent(
                                                        context, sectionTitle, context.getString(R.string.Chat_Now),
                                                        context.getString(R.string.Chat_Now), 1
                                                    )
                                                } else {
                                                    // An offline profile gets a toast for paid viewers
                                                    // and a payment promo for unpaid ones.
                                                    if (Constants.SESSPAIDSTATUS.equals("1")) {
                                                        CommonUtilities.getInstance().displayToastMessageCenter(
                                                            context.resources.getString(R.string.member_logout), context
                                                        )
                                                    } else {
                                                        // genderbased stays empty when USER_GENDER is
                                                        // neither "1" nor "2".
                                                        var genderbased = ""
                                                        if (Constants.USER_GENDER.equals("1"))
                                                            genderbased =
                                                                Constants.alllistdata[position].NAME + " is currently offline. Become a premium member & contact " + "her directly"
                                                        else if (Constants.USER_GENDER.equals("2", true))
                                                            genderbased =
                                                                Constants.alllistdata[position].NAME + " is currently offline. Become a premium member & contact " + "him directly"

                                                        CommonServiceCodes.getInstance().showContexualPaymentPromo(
                                                            context, genderbased,
                                                            Constants.alllistdata[position].THUMBNAME, null,
                                                            "ALL", context.resources.getString(
                                                                R.string.category_dashboard
                                                            ) + " - " + context.resources.getString(
                                                                R.string.category_List_View
                                                            ),
                                                            context.resources.getString(R.string.label_contexual_promo) + " - " + context.resources.getString(
                                                                R.string.Chat_Now
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        CommonUtilities.getInstance()
                                            .displayToastMessage(context.resources.getString(R.string.network_msg), context)
                                    }
                                }
                            }
                        }

                        /*
                        List more icon
                         */
                        holder.contentPopupImage!!.setOnClickListener { view ->
                            if (listItem != null) {
                                if (Constants.alllistdata != null && Constants.alllistdata.size > 0) Constants.alllistdata.clear()
                                Constants.alllistdata = ArrayList(listItem!!)
                                updateSectionTitle()
                                // The popup is opened with code 109 and this position. returnData
                                // removes the row at the returned position when code 109 comes
                                // back.
                                CommonServiceCodes.getInstance()
                                    .showContentPopUp(
                                        listener, view, context, Constants.alllistdata[position].MATRIID,
                                        Constants.alllistdata[position].MASKEDMATRIID,
                                        position, 109, "dashboardRevamp",
                                        sectionTitle, "", "", true
                                    )
                            }
                        }


                        /*------List View---------*/
                        holder.listBorderLayout!!.setOnClickListener({ view ->
                            openProfile(position)
                        })
                    }
                    // Inactive profiles, the negation of the active rule, show only the image and
                    // a status text. Actions are hidden or disabled, the row tap is removed and
                    // the gender placeholder replaces the photo. In the isGlobalMatrimony case,
                    // "MNV" is active and never reaches here.
                    if ((!CommonUtilities.isGlobalMatrimony() && !listItem.get(position).PROFILESTATUS.equals("1")) ||
                        (CommonUtilities.isGlobalMatrimony() && !listItem.get(position).PROFILESTATUS.equals("1")
                                && !listItem.get(position).PROFILESTATUS.equals("MNV"))) {
                        holder.dividerView!!.visibility = View.INVISIBLE
                        holder.commActionLayout!!.visibility = View.INVISIBLE
                        holder.lockImage!!.visibility = View.GONE
                        holder.profileUsernameText!!.visibility = View.GONE
                        holder.viewedImage!!.visibility = View.GONE
                        holder.contentPopupImage!!.visibility = View.GONE
                        holder.memberShipText!!.visibility = View.GONE
                        holder.membershipTag!!.visibility = View.GONE
                        holder.profileDescText!!.visibility = View.VISIBLE
                        holder.profileImage!!.visibility = View.VISIBLE
                        holder.profileMatriIdText!!.visibility = View.GONE
                        holder.profileImage!!.isEnabled = false
                        holder.shortlistOrDeleteLayout!!.isEnabled = false
                        holder.sendInterestLayout!!.isEnabled = false
                        holder.chatLayout!!.isEnabled = false
                        // The active branch reinstalls this listener if the holder is later bound
                        // to an active profile.
                        holder.listBorderLayout!!.setOnClickListener(null)

                        if (Constants.USER_GENDER.equals("1")) {
                            holder.profileImage!!.setImageResource(R.drawable.add_photo_female)
                        } else if (Constants.USER_GENDER.equals("2")) {
                            holder.profileImage!!.setImageResource(R.drawable.add_photo_male)
                        }


                        // PROFILESTATUS "2" gets the hidden text, "MNV" the verification text and
                        // any other value the deleted text, each with MASKEDMATRIID filled in.
                        if (listItem!![position].PROFILESTATUS.equals("2")) {
                            holder.profileDescText!!.text =
                                String.format(context!!.getString(R.string.profile_hidden), listItem!![position].MASKEDMATRIID)
                        } else if (listItem!![position].PROFILESTATUS.equals("MNV")) {
                            holder.profileDescText!!.text =
                                String.format(
                                    context!!.getString(R.string.profile_verification_dash),
                                    listItem!![position].MASKEDMATRIID
                                )
                        } else {
                            holder.profileDescText!!.text =
                                String.format(context!!.getString(R.string.profile_deleted_dash), listItem!![position].MASKEDMATRIID)
                        }
                    }
                }
            }


            1 -> {
                // Each section type passes its own fixed code to dashListener.navigateTo. Types
                // without a code only show a toast.
                holder.moreLayout!!.setOnClickListener { view ->
                    if (dashboardType == DashboardViewmodel.WHO_SHORTLISTED || dashboardType == DashboardViewmodel.WHO_SHORTLISTED_ME) {
                        dashListener.navigateTo(12, "")
                    } else if (dashboardType == DashboardViewmodel.COMPATIBLE_MATCHES) {
                        dashListener.navigateTo(13, "")
                    } else if (dashboardType == DashboardViewmodel.VIEWED_PROFILES) {
                        dashListener.navigateTo(2, "")
                    } else if (dashboardType == DashboardViewmodel.JUST_JOINED) {
                        dashListener.navigateTo(3, "")
                    } else
                        Toast.makeText(context, "Move To Matches", Toast.LENGTH_SHORT).show()
                }

            }

            2 -> {
                // HANDPICKED_MATCHES navigates with code 4, and every other section type uses 11.
                holder.viewAllText!!.setOnClickListener { view ->
                    if (dashboardType == DashboardViewmodel.HANDPICKED_MATCHES) {
                        dashListener.navigateTo(4, "")
                    } else if (dashboardType == DashboardViewmodel.PREMIUM_MATCHES) {
                        dashListener.navigateTo(11, "")
                    } else {
                        dashListener.navigateTo(11, "")
                    }
                }

            }
        }
    }


    /**
     * Inflates the layout for the view type, without attaching it to parent because RecyclerView
     * adds the row itself. All three layouts share the ProfileViewHolder class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val rowItem: View
        var viewHolder: ProfileViewHolder
        when (viewType) {
            1 -> {
                rowItem = LayoutInflater.from(context).inflate(R.layout.viewmore_list, parent, false)
                viewHolder = ProfileViewHolder(rowItem)
            }

            2 -> {
                rowItem = LayoutInflater.from(context).inflate(R.layout.view_more_vertical, parent, false)
                viewHolder = ProfileViewHolder(rowItem)
            }
            else -> {
                rowItem = LayoutInflater.from(context).inflate(R.layout.home_profile_list_item, parent, false)
                viewHolder = ProfileViewHolder(rowItem)
            }
        }
        return viewHolder
    }

    /**
     * This stores the drawable that getDrawable tints. It must run before getDrawable, or the
     * lateinit read throws.
     */
    public fun setDrawable(h: Drawable) {
        this.drawableNew = h
    }

    /**
     * Result callback for the service calls and the interest dialog. It cancels the progress
     * dialog first. A nonzero index then edits the shared list, and listItem is replaced with its
     * contents before a redraw. Index 0 does nothing more, and any exception ends the update
     * silently.
     */
    override fun returnData(index: Int, position: Int) {
        try {
            CommonUtilities.getInstance().cancelProgressDialog(context)
            if (index != 0) {
                // Codes are applied only when Constants.selected_list_item_position is inside
                // Constants.alllistdata. The list is still rebuilt when that check fails.
                if (Constants.alllistdata != null && Constants.selected_list_item_position < Constants.alllistdata.size
                    && Constants.alllistdata[Constants.selected_list_item_position] != null) {
                    when (index) {
                        3000 -> {
                            if (Constants.alllistdata != null && Constants.alllistdata.size > 0) {
                                // The size test always passes here, since the bounds check above
                                // already needed a row at that index.
                                Constants.alllistdata[Constants.selected_list_item_position].PROFILESHORTLISTED = "N"
                            }
                        }
                        900 -> {
                            Constants.alllistdata[Constants.selected_list_item_position].MSGINT = "0"
                        }
                        // Marks the row as contacted and opens InterestDialogFragment for
                        // shortlistMatriid. The cast needs context to be a FragmentActivity, and a
                        // failure there is swallowed by the outer catch.
                        3001 -> {
                            Constants.alllistdata[Constants.selected_list_item_position].MSGINT = "1"

                            val dialogFragment = InterestDialogFragment()
                            // The dialog reports back through a static listener, so it is set
                            // before show.
                            InterestDialogFragment.listener = listener
                            val b = Bundle()
                            b.putString("shortlistmatriid", shortlistMatriid)
                            b.putString("shortlistoperation", "sendinterest")
                            b.putString("msgids", Constants.SEND_INTEREST_MESSAGE_ID)
                            val fm = (context as FragmentActivity).supportFragmentManager
                            dialogFragment.arguments = b;
                            dialogFragment.show(fm, "sendinterest")
                        }
                        907 -> {
                            // Rows are removed only in the two shortlist sections; other sections
                            // keep the row after code 907.
                            if (dashboardType == DashboardViewmodel.WHO_SHORTLISTED || dashboardType == DashboardViewmodel.WHO_SHORTLISTED_ME) {
                                Constants.alllistdata.removeAt(Constants.selected_list_item_position);
                            }

                        }
                        109 -> {
                            // Uses the position passed in, not selected_list_item_position.
                            // Example: the more-options popup on row 2 returns 109 and removes
                            // index 2.
                            Constants.alllistdata.removeAt(position);
                        }
                    }


                    // Every applied code except 902 sets Constants.isInboxActionDone while context
                    // is present.
                    if (context != null && index != 902) {
                        Constants.isInboxActionDone = true
                    }
                }

                if (listItem != null && listItem!!.size > 0) {
                    listItem!!.clear()
                }
                // listItem ends up holding whatever Constants.alllistdata holds, so this depends
                // on the tap that started the action having filled it from this adapter.
                listItem!!.addAll(Constants.alllistdata)

                // A full redraw re-runs getItemCount, so the display stays capped at six cells
                // after rows are removed or added.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Required by InterestDialogListener and does nothing in this adapter.
     */
    override fun slideUpAnimation(canSlideUp: Boolean, isSlideUp: Boolean) {

    }
}
