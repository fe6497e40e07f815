/*
 * Shows a dashboard as a RecyclerView of cards whose content comes from DashboardViewmodel through
 * the java.util Observer callback. On resume, loadDashboard either starts a full reload or only
 * refreshes existing lists. A full reload clears the cards and requests type 204, and the first
 * qualifying scroll then requests the remaining card types in one batch. Every reply passes
 * through update, which places a DashboardModel in slot viewType - 1, shows an error or resets a
 * slot. Static flags shared with other screens (Constants.IS_DASH_REFRESH,
 * DashboardViewmodel.activityResultCode, pcsViewType) decide which path the next resume takes.
 */
package app.dashboard.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.lifecycle.LifecycleObserver
import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.model.DashboardModel
import com.domaininstance.databinding.FragmentDashboardBinding
import app.listener.DashboardListener
import app.listener.DashboardActionListener
import com.domaininstance.ui.activities.EditProfileActivity
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import com.domaininstance.viewmodel.dashboard.DashboardViewmodel
import com.tracking.sdk.api.EventTracker
import java.util.Observable
import java.util.Observer

/**
 * The hosting context must implement DashboardListener, because onCreateView casts it. The
 * fragment is also the action listener for card buttons, the swipe-to-refresh listener and the
 * view model's observer.
 */
class DashboardFragment : Fragment(), Observer, LifecycleObserver, DashboardActionListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created with the fragment and registered in onCreateView both as a data observable and as a
     * lifecycle observer, so it follows this fragment's lifecycle.
     */
    private val viewModel = DashboardViewmodel()
    private lateinit var databing: FragmentDashboardBinding  // databinding for view instantiation
    private lateinit var adapter: DashboardAdapter  // recyclerview adapter object
    /**
     * The same list object is passed to DashboardAdapter's constructor; loadDashboard clears it on
     * a full reload and the scroll listener checks whether it is empty.
     */
    private var dashboardItems: ArrayList<DashboardModel> = ArrayList()
    /**
     * Set true once the batch of extra card types has been requested; only the scroll listener
     * writes it.
     */
    private var loadingMore: Boolean = false
    /**
     * Set after a full reload so the next scroll re-requests the extra card types once cards are
     * back, even though loadingMore stays true.
     */
    private var reloadPending = false
    var userTouching = false // Making recyclerView scroll after swipe to refresh
    /**
     * Assigned in onCreateView; the scroll and touch listeners read the first visible position
     * from it to decide whether swipe-to-refresh may be enabled.
     */
    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Bound to the retry view of the error layout; it repeats the type 204 request whose failure
     * showed that view.
     */
    private fun retryLoad(view: View) {
        databing.errorLayout.retryView.visibility = View.GONE
        databing.progressBar.visibility = View.VISIBLE
        viewModel.fetchData(204)
    }


    /**
     * Clearing userTouching makes the scroll listener snap the list to the top while new data
     * arrives. Setting isRefreshing before loadDashboard stops that method from also showing the
     * centre progress bar.
     */
    override fun onRefresh() {
        userTouching = false
        Constants.IS_DASH_REFRESH = true
        databing.swipeRefreshLayout.isRefreshing = true
        loadDashboard()
    }

    /**
     * Load dashboard
     * Checks if refresh request or not, if refresh then load data
     */
    private fun loadDashboard() {
        // The flag is set by onRefresh and by the action callbacks that open other screens, so
        // returning from those screens rebuilds every card.
        if (Constants.IS_DASH_REFRESH) {
            // During a swipe refresh the swipe spinner is already visible, so the separate
            // progress bar is shown only for non-swipe reloads.
            if (!databing.swipeRefreshLayout.isRefreshing)
                databing.progressBar.visibility = View.VISIBLE
            databing.recyclerView.visibility = View.GONE
            // Empties the adapter's backing list and resets the view model's state before asking
            // again for the type 204 data.
            dashboardItems.clear()
            viewModel.clearConstant()
            viewModel.fetchData(204)
            // Clearing the flag means the next resume takes the lighter branch unless something
            // sets it again.
            Constants.IS_DASH_REFRESH = false
            reloadPending = true
        } else {
            // Lighter path: no reload, only the view model's resume handling and an optional
            // refill of lists from data in Constants.
            viewModel.onResumeDashboard()
            // Refresh the listing and communication adapters after an activity result with request code 105
            if (DashboardViewmodel.activityResultCode == 105) {
                if (adapter.listingAdapter != null) {
                    if (adapter.listingAdapter!!.items != null && adapter.listingAdapter!!.items.isNotEmpty()) {
                        adapter.listingAdapter!!.items.clear()
                    }
                    adapter.listingAdapter!!.items.addAll(Constants.alllistdata)
                    adapter.listingAdapter!!.notifyDataSetChanged()
                }
                if (adapter.communicationAdapter != null) {
                    if (adapter.communicationAdapter!!.listItems != null && adapter.communicationAdapter!!.listItems.isNotEmpty()) {
                        adapter.communicationAdapter!!.listItems.clear()
                    }
                    adapter.communicationAdapter!!.listItems.addAll(Constants.communicationList)
                    adapter.communicationAdapter!!.notifyDataSetChanged()
                }
                if (adapter.communicationBannerAdapter != null) adapter.communicationBannerAdapter!!.notifyDataSetChanged()
            }
            // Reset after each pass, so a result with code 105 refills the adapters only on the
            // first resume after it.
            DashboardViewmodel.activityResultCode = 0
            // Called only on this branch; during a full reload the progress bar is visible and the
            // segment check would return early anyway.
            checkGamoogaSegment()
        }
    }

    /**
     * Initialize interested variables here.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // to inflate the layout file and set the following to it's object
        databing = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)

        linearLayoutManager = LinearLayoutManager(context)
        databing.recyclerView.layoutManager = linearLayoutManager
        // The cast throws if the host does not implement DashboardListener; this fragment is
        // passed as the handler for card actions.
        adapter = DashboardAdapter(dashboardItems, context, this, context as DashboardListener)
        databing.recyclerView.adapter = adapter
        databing.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark)
        databing.swipeRefreshLayout.setOnRefreshListener(this)
        // Swipe-to-refresh starts disabled; the touch and scroll listeners enable it only while
        // the user is touching and the first item is visible.
        databing.swipeRefreshLayout.isEnabled = false
        // Must be registered before any fetch, or replies from the view model would not reach
        // update.
        viewModel.addObserver(this)
        // If no reload is pending the dashboard is already complete, so the segment check can run
        // immediately.
        if (Constants.IS_DASH_REFRESH)
            databing.progressBar.visibility = View.VISIBLE
        else {
            databing.progressBar.visibility = View.GONE
            checkGamoogaSegment()
        }
        lifecycle.addObserver(viewModel) // to handle lifecyle of main view model in respect to fragment lifecyle
        databing.errorLayout.retryView.setOnClickListener { view -> retryLoad(view) }

        // RecyclerViewScrollListener - to handle the infinite loading in recyclerview dashboard
        databing.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Runs on the first scroll past 50 px, or on the first scroll after a refresh
                // re-armed reloadPending once the list holds the reply's cards again. It requests
                // every view type from 5 up to maxViewType, then blocks further batches by setting
                // loadingMore. loadingMore is never reset here, so a later batch only comes from a
                // refresh.
                if ((!loadingMore && dy > 50) || (reloadPending && dashboardItems.isNotEmpty())) {  // 50 is the scroll delta threshold
                    // Example: with maxViewType 9 this issues five requests, for types 5 to 9. If
                    // maxViewType is below 5 the range is empty, but both flags still change.
                    for (i in 5..viewModel.maxViewType) {
                        viewModel.fetchData(i)
                    }
                    loadingMore = true
                    reloadPending = false
                }
                // Returning here keeps swipe-to-refresh enabled while the user drags the list at
                // its top.
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (userTouching) {
                        databing.swipeRefreshLayout.isEnabled = true
                        return
                    }
                }
                // Scroll events not caused by a touch, such as layout changes while cards load,
                // keep the list pinned at position 0.
                if(!userTouching){
                    databing.recyclerView.scrollToPosition(0)
                }else {
                    // Once the user has scrolled away from the top, swipe is disabled and any
                    // running swipe spinner stops.
                    databing.swipeRefreshLayout.isEnabled = false
                    databing.swipeRefreshLayout.isRefreshing = false
                }
            }
        })
        databing.recyclerView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // After the first touch, the scroll listener stops forcing position 0 until the
                // next onRefresh clears the flag.
                userTouching = true //when user scroll, this will be set to true,to not set again recyclerview to default position
                if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                    if (userTouching) {
                        databing.swipeRefreshLayout.isEnabled = true
                    }
                }

                // During a move the parent may not steal the gesture; the claim is released on up
                // or cancel so the parent can intercept again.
                when (event?.action) {
                    MotionEvent.ACTION_MOVE -> v!!.parent.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP -> v!!.parent.requestDisallowInterceptTouchEvent(false)
                    MotionEvent.ACTION_CANCEL -> v!!.parent.requestDisallowInterceptTouchEvent(false)
                }
                // Let the view handle the touch itself.
                return v?.onTouchEvent(event) ?: true
            }
        })

        return databing.root  // returns the view(layout) associated with this object
    }

    /**
     * Data changed callback.
     */
    override fun update(observable: Observable?, data: Any?) {
        // Replies can arrive after the fragment is detached; without a context the cast and
        // getString calls below would fail.
        if (context != null) { // in case if we don't have context we are returning without processing anything
            databing.swipeRefreshLayout.isRefreshing = false
            databing.progressBar.visibility = View.GONE
            databing.recyclerView.visibility = View.VISIBLE
            databing.errorLayout.retryView.visibility = View.GONE
            // Closes the dialog opened by the EDU and OCCU style actions, so it goes away on every
            // reply, including errors.
            CommonUtilities.getInstance().cancelProgressDialog(context)
            CommonUtilities.getInstance().hideSoftKeyboard(context as Activity)
            if (data is DashboardModel) {
                // Slots are zero-based: a model with viewType 3 replaces adapter slot 2.
                adapter.updateItem(data, data.viewType - 1)
            } else if (data is ErrorHandler) {
                val error = data.error
                // Only a failure of the main 204 request replaces the list with the retry view.
                // The error is either literal text or a string resource id.
                if (data.reqType == 204) {
                    databing.errorLayout.retryView.visibility = View.VISIBLE
                    if (error is String)
                        databing.errorLayout.errorText.text = error
                    else if (error is Int)
                        databing.errorLayout.errorText.text = getString(error)
                } else if (data.reqType == 201 || data.reqType == 200
                    || data.reqType == 202 || data.reqType == 203) {
                    // Request types 200 to 203 come from updateProfileDetail in onDashboardAction,
                    // so their failures only show a toast.
                    if (error is String)
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                    else if (error is Int)
                        Toast.makeText(context, getString(error), Toast.LENGTH_SHORT).show()
                } else
                    adapter.resetItem(data.reqType - 1)
            } else if (data is Int && data == DashboardViewmodel.pcsViewType) {
                if (adapter.pcsAdapter != null) {
                    // The list is cleared before refilling from getPcsList, so an empty result
                    // leaves the card without stale items.
                    adapter.pcsAdapter!!.items.getList().clear()
                    val arrayList = viewModel.getPcsList()
                    if (arrayList.size > 0) {
                        // The card is rebuilt with the fresh list in slot pcsViewType - 1 and then
                        // the inner adapter is redrawn.
                        adapter.updateItem(DashboardModel(DashboardViewmodel.pcsViewType, arrayList, true,
                            R.string.dash_pcs_title), DashboardViewmodel.pcsViewType - 1)
                        adapter.pcsAdapter!!.notifyDataSetChanged()
                    }

                    else if (DashboardViewmodel.pcsViewType != 0) {
                        // Zeroing pcsViewType after removing the slot makes a repeated empty reply
                        // skip the reset.
                        adapter.resetItem(DashboardViewmodel.pcsViewType - 1)
                        DashboardViewmodel.pcsViewType = 0
                    }

                }
            } else if (data is String) {
                // A string notification from the view model triggers the segment check again once
                // its data is ready.
                if (data == "Gamooga")
                    checkGamoogaSegment()
            }
        }
    }

    /**
     * requestCode selects the action, and data carries the text typed into a card for the EDU and
     * OCCU variants.
     */
    override fun onDashboardAction(data: String, requestCode: String, param: Int) {
        when {
            // Unlike the other screen-opening actions, this one leaves IS_DASH_REFRESH unchanged,
            // so returning does not rebuild the cards.
            requestCode.equals("TB") -> {
                val intent = Intent(context, TrustBadgeActivity::class.java)
                startActivity(intent)
                CommonServiceCodes.getInstance().sendFATrack(context,
                    R.string.screen_dashboard,
                    R.string.action_trustbadge,
                    R.string.screen_dashboard)
            }
            requestCode.equals("PHOTO") -> {
                // Setting the flag before leaving makes onResume rebuild every card when the user
                // comes back.
                Constants.IS_DASH_REFRESH = true
                var intent = Intent(context, ManagePhotosActivity::class.java)
                startActivity(intent)
                CommonServiceCodes.getInstance().sendFATrack(context,
                    R.string.screen_dashboard,
                    R.string.action_addphoto,
                    R.string.screen_dashboard)
            }
            requestCode.equals("HORO") -> {
                Constants.IS_DASH_REFRESH = true
                // CommonLanding builds the intent from the context, a mode string and the member
                // id held in Constants.
                startActivity(CommonServiceCodes.getInstance()
                    .CommonLanding(context, "5", Constants.MATRIID))
                CommonServiceCodes.getInstance()
                    .sendFATrack(context,
                        R.string.screen_dashboard,
                        R.string.action_horogenerate,
                        R.string.screen_dashboard)
            }
            requestCode.equals("STAR") -> {
                Constants.IS_DASH_REFRESH = true
                startActivity(CommonServiceCodes.getInstance()
                    .CommonLanding(context, "7", Constants.MATRIID))
                CommonServiceCodes.getInstance()
                    .sendFATrack(context,
                        R.string.screen_dashboard,
                        R.string.action_interstar,
                        R.string.screen_dashboard)
            }
            requestCode.equals("AF") -> {
                Constants.IS_DASH_REFRESH = true
                // The extras tell EditProfileActivity which title, icon and section to show;
                // requestFor is 2059 here and 2062 for the AP action.
                startActivity(Intent(context, EditProfileActivity::class.java)
                    .putExtra("title", resources.getString(R.string.vp_aboutmyfamily_title))
                    .putExtra("logo", R.drawable.vp_about)
                    .putExtra("fabAction", "About_family")
                    .putExtra("requestFor", 2059))
                CommonServiceCodes.getInstance()
                    .sendFATrack(context, R.string.screen_dashboard, R.string.action_aboutfamily, R.string.screen_dashboard)
            }
            requestCode.equals("AP") -> {
                Constants.IS_DASH_REFRESH = true
                startActivity(Intent(context, EditProfileActivity::class.java)
                    .putExtra("title", resources.getString(R.string.vp_aboutmypartner_title))
                    .putExtra("logo", R.drawable.vp_about)
                    .putExtra("fabAction", "About_family")
                    .putExtra("requestFor", 2062))
                CommonServiceCodes.getInstance()
                    .sendFATrack(context, R.string.screen_dashboard, R.string.action_aboutpartner, R.string.screen_dashboard)
            }
            requestCode.equals("EDU") -> {
                // The trimmed text must have at least 5 characters; for example, "  MBA  " trims
                // to 3 and only shows the toast.
                if (data.length > 0 && data.trim().length > 4) {
                    CommonUtilities.getInstance().showProgressDialog(context, "Updating Details")
                    // Uses request type 201; a failed reply reaches update as an ErrorHandler with
                    // reqType 201 and is shown as a toast after the dialog closes.
                    viewModel.updateProfileDetail(201, data)
                    CommonServiceCodes.getInstance()
                        .sendFATrack(context,
                            R.string.screen_dashboard,
                            R.string.action_interoedution,
                            R.string.screen_dashboard)
                } else CommonUtilities.getInstance()
                    .displayToastMessage("Enter minimum 5 characters", context)
            }
            requestCode.equals("OCCU") -> {
                if (data.length > 0 && data.trim().length > 4) {
                    CommonUtilities.getInstance().showProgressDialog(context, "Updating Details")
                    // Same flow as EDU but with request type 200.
                    viewModel.updateProfileDetail(200, data)
                    CommonServiceCodes.getInstance()
                        .sendFATrack(context,
                            R.string.screen_dashboard,
                            R.string.action_interoccupation,
                            R.string.screen_dashboard)
                } else CommonUtilities.getInstance()
                    .displayToastMessage("Enter minimum 5 characters", context)
            }
            requestCode.equals("OCCUF") -> {
                if (data.length > 0 && data.trim().length > 4) {
                    CommonUtilities.getInstance().showProgressDialog(context, "Updating Details")
                    // Same flow with request type 202.
                    viewModel.updateProfileDetail(202, data)
                    CommonServiceCodes.getInstance()
                        .sendFATrack(context,
                            R.string.screen_dashboard,
                            R.string.action_interfatheroccupation,
                            R.string.screen_dashboard)
                } else CommonUtilities.getInstance()
                    .displayToastMessage("Enter minimum 5 characters", context)
            }
            requestCode.equals("OCCUM") -> {
                if (data.length > 0 && data.trim().length > 4) {
                    CommonUtilities.getInstance().showProgressDialog(context, "Updating Details")
                    // Same flow with request type 203.
                    viewModel.updateProfileDetail(203, data)
                    CommonServiceCodes.getInstance()
                        .sendFATrack(context,
                            R.string.screen_dashboard,
                            R.string.action_intermotheroccupation,
                            R.string.screen_dashboard)
                } else CommonUtilities.getInstance()
                    .displayToastMessage("Enter minimum 5 characters", context)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return to the fragment goes through loadDashboard, which picks a full reload or a
        // list refresh from the static flags.
        loadDashboard()
    }

    /**
     * Sends the user's segment once, and only when every condition holds: unpaid session status,
     * SEGMENT_USER still true, an attached context, the dashboard tab selected, a navigation tab
     * with selectedItemId 0, and both the progress bar and retry view hidden. Clearing
     * SEGMENT_USER before the calls stops later loads from sending it again. The values sent come
     * from Constants and shared preferences.
     */
    private fun checkGamoogaSegment() {
        try {
            if (Constants.SESSPAIDSTATUS.equals("1") || !Constants.SEGMENT_USER
                || context == null
                || !Constants.selectedTabName.equals(getString(R.string.dashboard)))
                return
            if (CommonUtilities.getInstance().getNavigationTab() == null ||
                CommonUtilities.getInstance().getNavigationTab().selectedItemId != 0)
                return
            if (databing.progressBar.visibility == View.GONE)
                if (databing.errorLayout.retryView.visibility == View.GONE) {
                    Constants.SEGMENT_USER = false
                    EventTracker.instance.updateUserSegment(1,
                        Constants.MATRIID,
                        Constants.LOGIN_DOMAIN_NAME,
                        SharedPreferenceData.getInstance().getDataInSharedPreferences(context,
                            Constants.NUMBEROFPAYMENTS),
                        SharedPreferenceData.getInstance().getDataInSharedPreferences(context,
                            Constants.GAMOOGATAG))
                    CommonServiceCodes.getInstance().GamoogaApiCall(context, "Dashboard")
                }
        } catch (e: Exception) {
            // Any exception, such as getString on a detached fragment, is printed and ignored, so
            // the dashboard keeps working.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only code 105 is recorded, in a static field that the next loadDashboard reads and then
        // resets to 0.
        if (requestCode == 105) {
            DashboardViewmodel.activityResultCode = 105
        }
    }
}
