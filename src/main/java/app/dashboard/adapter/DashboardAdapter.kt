/*
 * Shows the dashboard as a vertical list of sections, each described by a DashboardModel in
 * arrayList, and picks a layout and binding for each section by its view type. getItemViewType
 * turns most empty sections into the 101 placeholder. onCreateViewHolder inflates a matching
 * binding, and onBindViewHolder fills it from the model and from the static
 * HomeScreenActivity.profileInfo. List sections get a nested horizontal or vertical RecyclerView
 * whose adapter is rebuilt on every bind and kept in a field, so the dashboard can refresh the
 * section that was last bound or opened. Promo cards load banners with Glide and hide their row
 * when the image fails, and their clicks open the dialer, a web page or Freshchat.
 */
package app.dashboard.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.communication.adapter.CommunicationBannerAdapter
import app.databinding.DashAdapterLoadingBinding
import app.databinding.DashboardListItemBinding
import app.databinding.DummyLayoutBinding
import app.databinding.ListHelpCenterBinding
import app.databinding.ListItemAssistedBinding
import app.databinding.ListItemDayZeroBinding
import app.databinding.ListItemHotlineBinding
import app.databinding.ListItemRenewalPushBinding
import app.listener.DashboardActionListener
import app.listener.DashboardListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceDataNew
import com.domaininstance.data.model.CommunicationModel
import com.domaininstance.data.model.DashboardModel
import com.domaininstance.data.model.SearchResultsModel
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants.ASSISTEDEXPLORERURL
import com.domaininstance.utils.Constants.CHATBOTAPIURL
import com.domaininstance.utils.Constants.CHATBOTFLAG
import com.domaininstance.utils.Constants.CHATBOTLOGOURL
import com.domaininstance.utils.Constants.IS_DASH_REFRESH
import com.domaininstance.utils.Constants.communicationList
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.GAAnalyticsOperations
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel
import com.freshchat.consumer.sdk.Freshchat
import java.text.NumberFormat
import java.util.Locale

/**
 * Outer adapter for the dashboard screen. A list row of view type N reads its model from
 * arrayList[N - 1], so each list section must sit at index type minus one. Rows of type 100 show a
 * shimmer placeholder, and rows of type 101 show an empty dummy layout. The class passes itself as
 * the DashboardAdapterCallback to every nested adapter it builds.
 */
class DashboardAdapter(
    var arrayList: ArrayList<DashboardModel>,
    private val context: Context?, private var listner: DashboardActionListener, private val dashListener: DashboardListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>(), GravitySnapHelper.SnapListener, DashboardAdapterCallback {

    /**
     * Reassigned on every bind of a profile list section, so it always refers to the section bound
     * most recently and not to any fixed one.
     */
    lateinit var dashBoardListingAdapter: DashboardListingAdapter
    /**
     * Set only when the dashboardAdapterType section is bound. It stays uninitialised until then,
     * which is why pcsAdapter checks isInitialized.
     */
    lateinit var dashItemAdapter: DashItemAdapter
    /**
     * Rebuilt on every bind of a communication list or communication count section.
     */
    lateinit var dashBoardCommunicationAdapter: CommunicationListAdapter
    /**
     * Set only when the unread messages section is bound, and null before that.
     */
    var communicationBannerAdapter: CommunicationBannerAdapter? = null
    private lateinit var layoutInflater: LayoutInflater
    /** The section adapter whose card opened a profile, which the dashboard refills on return. */
    var openedAdapter: RecyclerView.Adapter<*>? = null
    /**
     * Null when nothing has been opened yet or when the opened adapter is some other type, because
     * the safe cast yields null instead of throwing.
     */
    val listingAdapter get() = openedAdapter as? DashboardListingAdapter
    val communicationAdapter get() = openedAdapter as? CommunicationListAdapter
    /**
     * Gives null instead of letting an uninitialised lateinit throw, so callers can use it before
     * the dashboardAdapterType row has been bound.
     */
    val pcsAdapter get() = if (::dashItemAdapter.isInitialized) dashItemAdapter else null

    /**
     * Replaces the section at position and redraws only that row. A position at or past the end
     * appends the model instead. For example, with 5 sections and position 7, the model lands at
     * index 5 rather than 7, and the whole list is redrawn because the new row's index differs
     * from the one asked for.
     */
    fun updateItem(model: DashboardModel, position: Int) {
        if (position < arrayList.size) {
            arrayList[position] = model
            notifyItemChanged(position)
        } else {
            arrayList.add(model)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Only the loading (100), renewal, hotline, assisted and help center types keep their type
     * when their list is empty. Every other type with an empty list becomes 101. For example, a
     * match list with no profiles is drawn with the dummy layout and never reaches the list
     * binding.
     */
    override fun getItemViewType(position: Int): Int {
        return if (arrayList[position].viewType != 100 && arrayList[position].viewType != DashboardViewmodel.TYPE_RENEWAL_PUSH
            && arrayList[position].viewType != DashboardViewmodel.TYPE_HOTLINE && arrayList[position].viewType != DashboardViewmodel.TYPE_ASSISTED && arrayList[position].viewType != DashboardViewmodel.TYPE_HELP_CENTER && arrayList[position].list.size == 0
        ) {
            101 // Empty section: placeholder layout
        } else arrayList[position].viewType
    }

    /**
     * Puts an empty model back in the slot and redraws it. Because the new model has an empty
     * list, getItemViewType then reports 101 for this row. The first argument, position + 1,
     * follows the rule that a section of type N lives at index N - 1.
     */
    fun resetItem(position: Int) {
        arrayList[position] = DashboardModel(position + 1, ArrayList<Any>(), true, R.string.empty)
        notifyItemChanged(position)
    }

    /**
     * Dispatches on the holder's own type rather than on position. Each branch also checks the
     * holder class with `is`, so a holder that onCreateViewHolder built for a different branch is
     * left unbound instead of being cast.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // The loading row only starts its shimmer, since it has no model data to show.
            100 -> {
                if (holder is LoadingViewHolder) {
                    holder.binding.shimmerLayout.startShimmer()
                }
            }
            DashboardViewmodel.dayZeroType() -> {
                if (holder is DayZeroViewHolder) {
                    holder.binding.listener = dashListener
                    context?.let {
                        // When PPSTATUS is "1" the message refers to profile information, and
                        // otherwise to preferences. The title is filled with the member's NAME
                        // from the cookie info.
                        holder.binding.message.text =
                            String.format(context.getString(R.string.new_member_des), if (HomeScreenActivity.profileInfo.COOKIEINFO.PPSTATUS == "1") "profile information" else "preferences")
                        holder.binding.title.text = String.format(
                            context.getString(R.string.new_member_Title), HomeScreenActivity.profileInfo.COOKIEINFO.NAME
                        )
                    }
                }
            }
            DashboardViewmodel.helpCenterType() -> {
                if (holder is HelpCenterViewHolder) {
                    holder.binding.listener = dashListener
                    // Both chatbot values are static and shared. They are read from shared
                    // preferences only the first time they are found null, and later binds reuse
                    // the cached strings.
                    if (CHATBOTAPIURL == null) CHATBOTAPIURL =
                        SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("CHATBOTAPIURL", "").toString()
                    if (CHATBOTLOGOURL == null) CHATBOTLOGOURL =
                        SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("CHATBOTLOGOURL", "").toString()
                    // The logo is loaded only when both URLs are non-empty. Otherwise no request
                    // is made and the row keeps whatever visibility it already had.
                    if (context != null && CHATBOTAPIURL.isNotEmpty() && CHATBOTLOGOURL.isNotEmpty()) {
                        val glideRequest = Glide.with(context).load(CHATBOTLOGOURL)
                        glideRequest.listener(HelpCenterImageListener(holder))
                        glideRequest.into(holder.binding.bannerImage)
                    }

                    holder.binding.root.setOnClickListener { onChatClick(it) }
                }
            }
            // The renewal card reads everything from the static profileInfo. When profile or
            // cookie info is missing, all counters and the days-left block are hidden and binding
            // stops early.
            DashboardViewmodel.renewalPushType() -> {
                if (holder is RenewalPushViewHolder) {
                    holder.binding.profileInfo = HomeScreenActivity.profileInfo
                    holder.binding.listener = dashListener
                    if (HomeScreenActivity.profileInfo == null || HomeScreenActivity.profileInfo.COOKIEINFO == null) {
                        holder.binding.phoneNumbersText.visibility = View.GONE
                        holder.binding.phoneNumbersLabel.visibility = View.GONE
                        holder.binding.matchesText.visibility = View.GONE
                        holder.binding.matchesCountLabel.visibility = View.GONE
                        holder.binding.daysLeftLayout.visibility = View.GONE
                        return
                    }

                    //Days Left
                    if (HomeScreenActivity.profileInfo.COOKIEINFO.VALIDDAYSLEFT != null) {
                        // The days-left block shows only for a non-empty value that parses to 15
                        // or less. For example, "12" shows it and "30" hides it. A value that is
                        // not a number throws NumberFormatException here, and this branch does not
                        // catch it.
                        if (HomeScreenActivity.profileInfo.COOKIEINFO.VALIDDAYSLEFT.toString().length > 0 && Integer.parseInt(HomeScreenActivity.profileInfo.COOKIEINFO.VALIDDAYSLEFT.toString()) <= 15) {
                            holder.binding.daysLeftLayout.visibility = View.VISIBLE
                        } else {
                            holder.binding.daysLeftLayout.visibility = View.GONE
                        }
                    } else {
                        holder.binding.daysLeftLayout.visibility = View.GONE
                    }

                    //Phone numbers used
                    if (HomeScreenActivity.profileInfo.COOKIEINFO.TOTALPHONENOS != null && HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT != null) {
                        if (HomeScreenActivity.profileInfo.COOKIEINFO.TOTALPHONENOS.length > 0 && HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT.length > 0) {
                            holder.binding.phoneNumbersText.visibility = View.VISIBLE
                            holder.binding.phoneNumbersLabel.visibility = View.VISIBLE
                            // Shows used numbers over the total, where used is the total minus the
                            // numbers left. For example, TOTALPHONENOS "50" and NUMBERSLEFT "20"
                            // give "30 / 50".
                            holder.binding.phoneNumbersText.text =
                                (Integer.parseInt(HomeScreenActivity.profileInfo.COOKIEINFO.TOTALPHONENOS) - Integer.parseInt(HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT)).toString() + " / " + HomeScreenActivity.profileInfo.COOKIEINFO.TOTALPHONENOS
                        } else {
                            holder.binding.phoneNumbersText.visibility = View.GONE
                            holder.binding.phoneNumbersLabel.visibility = View.GONE
                        }
                    } else {
                        holder.binding.phoneNumbersText.visibility = View.GONE
                        holder.binding.phoneNumbersLabel.visibility = View.GONE
                    }

                    //Matches count
                    if (HomeScreenActivity.profileInfo.DASHBOARDMACTHESCOUNT != null) {
                        // Matches are hidden only for an explicit "0" after trimming, and shown
                        // for any other count.
                        if (HomeScreenActivity.profileInfo.DASHBOARDMACTHESCOUNT.trim().equals("0")) {
                            holder.binding.matchesText.visibility = View.GONE
                            holder.binding.matchesCountLabel.visibility = View.GONE
                        } else {
                            holder.binding.matchesText.visibility = View.VISIBLE
                            holder.binding.matchesCountLabel.visibility = View.VISIBLE
                        }
                    }
                }
            }
            DashboardViewmodel.hotlineType() -> {
                if (holder is HotlineViewHolder) {
                    // Without cookie info there is no membership to pick the icon by, so the card
                    // is left as it is, as the renewal card does.
                    if (HomeScreenActivity.profileInfo.COOKIEINFO == null) return
                    holder.binding.profileInfo = HomeScreenActivity.profileInfo
                    // Picks the icon by membership name, ignoring case. For example, "gold" and
                    // "GOLD" both give the gold icon, and any name not listed, including an empty
                    // one, falls to the premium icon.
                    holder.binding.icon.setImageResource(
                        when {
                            HomeScreenActivity.profileInfo.COOKIEINFO.MEMBERSHIPNAME.equals("Gold", true) -> R.drawable.icn_hotline_gold
                            HomeScreenActivity.profileInfo.COOKIEINFO.MEMBERSHIPNAME.equals("Platinum", true) -> R.drawable.icn_hotline_platinum
                            HomeScreenActivity.profileInfo.COOKIEINFO.MEMBERSHIPNAME.equals("Diamond", true) -> R.drawable.icn_hotline_diamond
                            HomeScreenActivity.profileInfo.COOKIEINFO.MEMBERSHIPNAME.equals("ASSISTED", true) -> R.drawable.icn_hotline_assisted
                            else -> R.drawable.icn_hotline_permimum
                        }
                    )
                    holder.binding.callButton.setOnClickListener { onHotlineClick(it) }
                }
            }
            DashboardViewmodel.assistedType() -> {
                if (holder is AssistedViewHolder) {
                    context?.let {
                        // The banner is requested only when ASSISTEDBANNER is set.
                        // AssistedImageListener then hides the row if loading fails and shows it
                        // again once the image is ready.
                        if (HomeScreenActivity.profileInfo.ASSISTEDBANNER != null) {
                            val glideRequest = Glide.with(context).load(HomeScreenActivity.profileInfo.ASSISTEDBANNER)
                            glideRequest.listener(AssistedImageListener(holder))
                            glideRequest.into(holder.binding.bannerImage)
                        }
                    }
                    holder.binding.root.setOnClickListener { onAssistedClick(it) }
                }
            }
            // Every profile and communication list section shares this path. The model comes from
            // arrayList[type - 1], the title is built from profileCount, and a new nested adapter
            // is created. Any exception, such as a failed cast of the list or a non-numeric
            // profileCount, is logged and leaves the row partly bound.
            DashboardViewmodel.matchListType(), DashboardViewmodel.memberMatchListType(), DashboardViewmodel.communicationListType(), DashboardViewmodel.profileListType(), DashboardViewmodel.memberListType(), DashboardViewmodel.suggestionListType(), DashboardViewmodel.countedListType(), DashboardViewmodel.communicationCountType(), DashboardViewmodel.unreadMessagesType(), DashboardViewmodel.recommendationListType() -> {
                try {
                    if (holder is DashboardListViewHolder) {
                        holder.binding.model = arrayList[holder.getItemViewType() - 1]
                        // An empty section hides its root and returns before any title or adapter
                        // work. The root is set visible again further down when a later bind has
                        // items.
                        if(holder.binding.model!!.list.size<=0) {
                            holder.binding.getRoot().setVisibility(View.GONE)
                            return
                        }
                        // With a count, the title string is formatted with the count, grouped in
                        // US style, plus suffix arguments chosen by type. For example, a count of
                        // 1 on a match list passes "1", "" and "es". A count of 1250 on the
                        // counted list passes "1,250" and "es". A count of 3 on unread messages
                        // passes "3", "s" and "are". Without a count, the title string is used as
                        // it is.
                        if (context != null && arrayList[holder.getItemViewType() - 1].profileCount.length > 0) {
                            if ((arrayList[holder.getItemViewType() - 1].profileCount.toInt() == 1) && (holder.getItemViewType() == DashboardViewmodel.memberMatchListType() || holder.getItemViewType() == DashboardViewmodel.matchListType())) {
                                holder.binding.title.text = String.format(
                                    context.getString(arrayList[holder.getItemViewType() - 1].title),
                                    NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "", "es"
                                )
                            } else {
                                if ((arrayList[holder.getItemViewType() - 1].profileCount.toInt() == 1) && (holder.getItemViewType() == DashboardViewmodel.unreadMessagesType() || holder.getItemViewType() == DashboardViewmodel.communicationCountType())) {
                                    holder.binding.title.text = String.format(
                                        context.getString(arrayList[holder.getItemViewType() - 1].title),
                                        NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "", "is"
                                    )
                                } else {
                                    if (arrayList[holder.getItemViewType() - 1].profileCount.toInt() == 1) {
                                        holder.binding.title.text = String.format(
                                            context.getString(arrayList[holder.getItemViewType() - 1].title),
                                            NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "", ""
                                        )
                                    } else {
                                        // This case passes only two arguments after the title, one
                                        // fewer than the other branches.
                                        if (arrayList[holder.getItemViewType() - 1].profileCount.toInt() > 1 && holder.getItemViewType() == DashboardViewmodel.countedListType()) {
                                            holder.binding.title.text = String.format(
                                                context.getString(arrayList[holder.getItemViewType() - 1].title),
                                                NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "es"
                                            )
                                        } else {
                                            if (arrayList[holder.getItemViewType() - 1].profileCount.toInt() > 1 && (holder.getItemViewType() == DashboardViewmodel.unreadMessagesType() || holder.getItemViewType() == DashboardViewmodel.communicationCountType())) {
                                                holder.binding.title.text = String.format(
                                                    context.getString(arrayList[holder.getItemViewType() - 1].title),
                                                    NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "s", "are"
                                                )
                                            } else {
                                                holder.binding.title.text = String.format(
                                                    context.getString(arrayList[holder.getItemViewType() - 1].title),
                                                    NumberFormat.getNumberInstance(Locale.US).format(arrayList[holder.getItemViewType() - 1].profileCount.toInt()), "s", ""
                                                )
                                            }
                                        }
                                    }
                                }
                            }

                        } else {
                            context?.let {
                                holder.binding.title.text = context.getString(arrayList[holder.getItemViewType() - 1].title)
                            }
                        }
                        holder.binding.getRoot().setVisibility(View.VISIBLE)
                        // Attaches a start-gravity snap helper to the nested list. Its snap
                        // callback is this adapter's onSnap, which does nothing.
                        GravitySnapHelper(Gravity.START, false, this).attachToRecyclerView(holder.binding.recyclerView)
                        // The model's orientation flag picks the layout direction: true gives a
                        // horizontal list and false gives a vertical one.
                        holder.binding.recyclerView.layoutManager = LinearLayoutManager(context, if (arrayList[holder.getItemViewType() - 1].orientation) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)
                        if (holder.getItemViewType() == DashboardViewmodel.communicationListType() || holder.getItemViewType() == DashboardViewmodel.communicationCountType()) {
                            dashBoardCommunicationAdapter = CommunicationListAdapter(
                                arrayList[holder.getItemViewType() - 1].list as ArrayList<CommunicationModel.PROFILEDETAIL>, holder.getItemViewType(), arrayList[holder.getItemViewType() - 1].orientation, context, this, dashListener
                            )
                            holder.binding.recyclerView.adapter = dashBoardCommunicationAdapter
                        } else if (holder.getItemViewType() == DashboardViewmodel.unreadMessagesType()) {
                            // Casting context to HomeScreenActivity throws when the adapter was
                            // built with any other context. The surrounding catch only logs that,
                            // and the section is left without a nested adapter.
                            val communicationBannerAdapter = CommunicationBannerAdapter(dashListener, context as HomeScreenActivity, "INBOX", "RMUNREAD", 1,context.getString(R.string.category_dashboard))
                            // The shared static communicationList is emptied before it is replaced
                            // with a copy of this section's list. Any other holder of the old list
                            // object therefore sees it emptied, while the banner adapter gets the
                            // new copy.
                            if (communicationList != null && communicationList.size > 0)
                                communicationList.clear()
                            communicationList = ArrayList(arrayList[holder.getItemViewType() - 1].list as ArrayList<CommunicationModel.PROFILEDETAIL>)
                            communicationBannerAdapter.setScreenName("DashRevamp")
                            communicationBannerAdapter.communicationList = communicationList
                            val manager =  (context as HomeScreenActivity).supportFragmentManager
                            communicationBannerAdapter.setSupportFragmentManager(manager)
                            holder.binding.recyclerView.adapter = communicationBannerAdapter
                            this.communicationBannerAdapter = communicationBannerAdapter
                        } else {
                            // Every other list type is treated as a profile list. Its items must
                            // be SearchResultsModel.PROFILE, or the unchecked cast fails when an
                            // element is later used.
                            dashBoardListingAdapter = DashboardListingAdapter(
                                arrayList[holder.getItemViewType() - 1].list as ArrayList<SearchResultsModel.PROFILE>, holder.getItemViewType(), arrayList[holder.getItemViewType() - 1].orientation, context, this,dashListener
                            )
                            holder.binding.recyclerView.adapter = dashBoardListingAdapter
                        }
                    }
                } catch (e: Exception) {
                    ExceptionTrack.getInstance().TrackLog(e)
                }
            }
            else -> {
                // The 101 placeholder has nothing to bind. For other types, only a
                // ListItemViewHolder is filled here, from the model at index type - 1.
                if (holder.getItemViewType() != 101) {
                    if (holder is ListItemViewHolder) {
                        holder.binding.model = arrayList[holder.getItemViewType() - 1]
                        if(holder.binding.model!!.list.size>0){
                            context?.let {
                                // The explore section's title is formatted with the app name.
                                // Every other section uses its model's title resource directly.
                                if (holder.getItemViewType() == DashboardViewmodel.exploreType()) {
                                    holder.binding.title.text = String.format(
                                        context.getString(R.string.explore_matrimony), context.getString(R.string.app_name)
                                    )
                                } else {
                                    holder.binding.title.text = context.getString(arrayList[holder.getItemViewType() - 1].title)
                                }
                            }
                            holder.itemView.visibility = View.VISIBLE
                            GravitySnapHelper(Gravity.START, false, this).attachToRecyclerView(holder.binding.recyclerView)
                            holder.binding.recyclerView.layoutManager = LinearLayoutManager(context, if (arrayList[holder.getItemViewType() - 1].orientation) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL, false)


                            // Only the dashboardAdapterType section keeps its DashItemAdapter in a
                            // field and gets a scroll listener. That listener hides the soft
                            // keyboard on each scroll and needs context to be an Activity. Other
                            // sections get an adapter that is not kept.
                            if (holder.getItemViewType() == DashboardViewmodel.dashboardAdapterType()) {
                                dashItemAdapter = DashItemAdapter(
                                    arrayList[holder.getItemViewType() - 1], context!!, listner, dashListener
                                )
                                holder.binding.recyclerView.adapter = dashItemAdapter
                                holder.binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                        super.onScrolled(recyclerView, dx, dy)
                                        CommonUtilities.getInstance().hideSoftKeyboard(context as Activity)
                                    }
                                })
                            } else {
                                holder.binding.recyclerView.adapter = DashItemAdapter(arrayList[holder.getItemViewType() - 1], context!!, listner, dashListener)
                            }
                        }else{
                            // A section whose list has become empty is hidden rather than removed,
                            // so its position and type stay the same.
                            holder.itemView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * The inflater is taken from the first parent's context and reused for every later row. Any
     * view type that no branch names, including the day zero, help center and other list types
     * that bind handles, gets the same list layout as a ListItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return if (viewType == 100) {
            val binding: DashAdapterLoadingBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.dash_adapter_loading, parent, false
            )
            LoadingViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_DAY_ZERO) {
            val binding: ListItemDayZeroBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.list_item_day_zero, parent, false
            )
            DayZeroViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_HELP_CENTER) {
            val binding: ListHelpCenterBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.list_help_center, parent, false
            )
            HelpCenterViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_RENEWAL_PUSH) {
            val binding: ListItemRenewalPushBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.list_item_renewal_push, parent, false
            )
            RenewalPushViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_HOTLINE) {
            val binding: ListItemHotlineBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.list_item_hotline, parent, false
            )
            HotlineViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_ASSISTED) {
            val binding: ListItemAssistedBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.list_item_assited, parent, false

            )
            AssistedViewHolder(binding)
        } else if (viewType == DashboardViewmodel.TYPE_MATCH_LIST || viewType == DashboardViewmodel.TYPE_PROFILE_LIST || viewType == DashboardViewmodel.TYPE_MEMBER_LIST || viewType == DashboardViewmodel.TYPE_REQUEST_LIST || viewType == DashboardViewmodel.TYPE_INTEREST_LIST || viewType == DashboardViewmodel.TYPE_VISITOR_LIST || viewType == DashboardViewmodel.TYPE_SHORTLIST || viewType == DashboardViewmodel.TYPE_VIEWED_LIST || viewType == DashboardViewmodel.TYPE_MESSAGE_LIST || viewType == DashboardViewmodel.TYPE_SUGGESTION_LIST) {
            val binding: DashboardListItemBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.dashboard_list_item, parent, false
            )
            DashboardListViewHolder(binding)
        }else if (viewType == 101) {
            val binding: DummyLayoutBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.dummuy_layout, parent, false
            )
            DummyViewHolder(binding)
        } else {
            val binding: DashboardListItemBinding = DataBindingUtil.inflate(
                layoutInflater, R.layout.dashboard_list_item, parent, false
            )
            ListItemViewHolder(binding)
        }
    }

    /**
     * Snap events from the nested lists are received but ignored.
     */
    override fun onSnap(position: Int) {}

    /**
     * Opens the dialer with the profile's HOTLINE number already filled in. ACTION_DIAL only shows
     * the number and needs no call permission. The new-task flag allows context to be a
     * non-Activity context. Any failure, such as a null context or no dialer app, is logged
     * instead of thrown.
     */
    private fun onHotlineClick(view: View?) {
        try {
            val dialerIntent = Intent(Intent.ACTION_DIAL)
            dialerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            dialerIntent.data = Uri.parse("tel:" + HomeScreenActivity.profileInfo.HOTLINE)
            context!!.startActivity(dialerIntent)
            GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context, context.resources.getString(R.string.Dashboard_ScreenData), context.resources.getString(R.string.helpline), context.resources.getString(R.string.Dashborad_Click), 1)

        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * When CHATBOTFLAG is 1, the help center page opens in ExploreActivity, using the URL that is
     * loaded lazily from preferences as in bind. Any other flag value opens Freshchat
     * conversations.
     */
    private fun onChatClick(view: View?) {
        if (context != null) {
            if (CHATBOTFLAG == 1) {
                if (CHATBOTAPIURL == null) CHATBOTAPIURL =
                    SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("CHATBOTAPIURL", "").toString()
                context.startActivity(
                    Intent(context, ExploreActivity::class.java).putExtra("forPage", "HELPCENTER").putExtra("pageURL", CHATBOTAPIURL)
                )
            } else {
                Freshchat.showConversations(context)
            }
        }
        // The static refresh flag is cleared after the click, whether or not a page was opened.
        IS_DASH_REFRESH = false
        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context!!, context.getString(R.string.Dashboard_ScreenData), context.getString(R.string.label_Assisted_Service), context.getString(R.string.know_more_assisted), 1)
    }

    /**
     * Opens the assisted-service page in ExploreActivity. The URL is read from preferences the
     * first time it is found null and cached in the static constant after that.
     */
    private fun onAssistedClick(view: View?) {
        if (context != null) {
            if (ASSISTEDEXPLORERURL == null) ASSISTEDEXPLORERURL =
                SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("ASSISTEDEXPLORERURL", "").toString()
                    context.startActivity(Intent(context, ExploreActivity::class.java).putExtra("forPage", "EXPLORE").putExtra("pageURL", ASSISTEDEXPLORERURL))

        }
        IS_DASH_REFRESH = false
        GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context!!, context.getString(R.string.Dashboard_ScreenData), context.getString(R.string.label_Assisted_Service), context.getString(R.string.know_more_assisted), 1)
    }

    /**
     * Each holder only keeps its data binding so onBindViewHolder can reach the generated views.
     */
    class LoadingViewHolder(val binding: DashAdapterLoadingBinding) : RecyclerView.ViewHolder(binding.root)

    class DayZeroViewHolder(val binding: ListItemDayZeroBinding) : RecyclerView.ViewHolder(binding.root)

    class HelpCenterViewHolder(val binding: ListHelpCenterBinding) : RecyclerView.ViewHolder(binding.root)

    class RenewalPushViewHolder(val binding: ListItemRenewalPushBinding) : RecyclerView.ViewHolder(binding.root)

    class DashboardListViewHolder(val binding: DashboardListItemBinding) : RecyclerView.ViewHolder(binding.root)

    class ListItemViewHolder(val binding: DashboardListItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps no binding, because the 101 placeholder is never filled in.
     */
    class DummyViewHolder(binding: DummyLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    class HotlineViewHolder(val binding: ListItemHotlineBinding) : RecyclerView.ViewHolder(binding.root)

    class AssistedViewHolder(val binding: ListItemAssistedBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Ties the help center row's visibility to its logo. A failed load hides the row and reports
     * the URL, and a ready image shows it again. Returning false in both callbacks lets Glide go
     * on to set the image or the error on the target.
     */
    class HelpCenterImageListener(private val holder: RecyclerView.ViewHolder) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            try {
                holder.itemView.visibility = View.GONE
                ExceptionTrack.getInstance().TrackImageFailure(e, "Helpcenter", CHATBOTLOGOURL)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.itemView.visibility = View.VISIBLE
            return false
        }
    }

    /**
     * Same visibility rule as HelpCenterImageListener, but for the assisted banner. A failure is
     * reported with the profile's ASSISTEDBANNER URL.
     */
    class AssistedImageListener(private val holder: RecyclerView.ViewHolder) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            try {
                holder.itemView.visibility = View.GONE
                ExceptionTrack.getInstance().TrackImageFailure(e, "Assisted", HomeScreenActivity.profileInfo.ASSISTEDBANNER)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            holder.itemView.visibility = View.VISIBLE
            return false
        }
    }
}
