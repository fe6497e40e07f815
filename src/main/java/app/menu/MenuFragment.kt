/*
 * Shows a side menu built from the signed-in profile and routes every menu action from one
 * observer callback. The layout is bound to a ProfileInfoController, and the fragment also
 * observes that controller. The controller's update() delivers three kinds of data: a fetched
 * ProfileInfoModel, an ErrorHandler shown as a toast, or a View whose id picks the screen, dialog
 * or toggle to open. The profile is kept in the static HomeScreenActivity.profileInfo, which
 * showProfile, updateHeaderInfo, updatePaymentBanner and the click handlers all read. The
 * companion flag needsRefresh forces one refetch on the next resume. The hosting activity must be
 * a HomeScreenActivity, because its AppUpdateManager supplies the update info that onCreateView
 * stores before showProfile or a click uses it.
 */
package app.menu

import android.Manifest
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.defencematrimony.R
import com.domaininstance.data.database.SharedPreferenceData
import com.domaininstance.data.database.SharedPreferenceDataNew
import com.domaininstance.data.model.ProfileInfoModel
import com.domaininstance.ui.activities.ExploreActivity
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.ui.activities.MailBox
import com.domaininstance.ui.activities.ManagePhotosActivity
import com.domaininstance.ui.activities.PaymentOffersActivityNew
import com.domaininstance.ui.activities.ViewProfileActivity
import com.domaininstance.ui.activities.WeddingServices
import com.domaininstance.utils.CommonServiceCodes
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.utils.PermissionsHelper
import com.domaininstance.view.branchlocator.OurBranches
import com.domaininstance.view.payment.MemberShipInfo
import com.domaininstance.view.trustbagde.TrustBadgeActivity
import com.domaininstance.view.webview.WebViewActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import app.main.databinding.MenuLayoutBinding
import app.core.callbacks.rating.ProgressListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import rateus.RateUsDialog
import app.profile.ProfileInfoController

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable
import java.util.Observer

/**
 * Observer receives the controller's results and views. ProgressListener lets this fragment be
 * handed to RateUsDialog as ratingHost.
 */
class MenuFragment : Fragment(), Observer, ProgressListener {
    /**
     * Assigned in onCreateView, and every view lookup in the class goes through it, so no method
     * here may run before that inflate.
     */
    lateinit var databinding: MenuLayoutBinding
    /**
     * Used both as the request code for ManagePhotosActivity and as the result code that
     * onActivityResult requires before it treats a photo as changed.
     */
    private val REQUEST_CODE = 201
    /**
     * The host activity, cast in onAttach. Only the matches item uses it, and that item skips the
     * call when the value is null.
     */
    var listener: MatchesListener? = null
    @JvmField
    var fragmentManager: FragmentManager? = null
    /**
     * Passed to RateUsDialog so that rating callbacks come back to onRatingSubmitted.
     */
    val ratingHost: ProgressListener = this
    /**
     * Set by onActivityResult after a photo change and cleared by update() once the photo has been
     * reloaded, so the reload happens once per fetch.
     */
    var photoUpdated = false
    /**
     * The last value the completeness animation reached. The completeness click opens its popup
     * only while this is below 100.
     */
    var profileCompleteness = 0
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Requested in onCreateView and reused by showProfile and the update click. It is requested
     * again only after an update flow has started.
     */
    var updateTask: Task<AppUpdateInfo>? = null
    /**
     * Becomes true the first time onUpdateResult starts a flexible update. After that, each update
     * click asks the manager for fresh info instead of reusing the first task's result.
     */
    var updateInitialized = false
    /**
     * Acts both as the layout's view model and as the observable whose fetch results and view
     * events arrive in update().
     */
    val menuObservable = ProfileInfoController()
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast makes attaching to any activity that is not a MatchesListener throw a
        // ClassCastException.
        listener = (activity as MatchesListener?)
    }

    /**
     * The steps run in a fixed order: inflate, bind, then observe, so events can reach update().
     * Next come the update manager and task, then the header. hideGlobalMatrimonyItems runs after
     * updateHeaderInfo because it can override the mandaps visibility that updateHeaderInfo has
     * just set. Any exception is logged, and the view is still returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        try {
            databinding = DataBindingUtil.inflate(inflater, R.layout.menu_layout, container, false)
            databinding.setViewModel(menuObservable)
            menuObservable.addObserver(this)
            // The `!!` after the cast requires the host to be a HomeScreenActivity; any other host
            // throws here, and the catch logs it.
            appUpdateManager = (activity as HomeScreenActivity?)!!.appUpdateManager
            updateTask = appUpdateManager!!.appUpdateInfo
            databinding.frontView.bringToFront()
            // A fresh view clears a pending refresh, since onResume will load the profile anyway.
            needsRefresh = false
            updateHeaderInfo()
            hideGlobalMatrimonyItems()
        } catch (ex: Exception) {
            ExceptionTrack.getInstance().TrackLog(ex)
        }
        return databinding.root
    }

    override fun onResume() {
        super.onResume()
        try {
            // The cached copy is shown immediately; with no cached profile, update() shows the
            // fetched one when the fetch completes.
            if (HomeScreenActivity.profileInfo != null) {
                showProfile()
            } else {
                menuObservable.fetchProfileInfo()
            }
        } catch (ex: Exception) {
            ExceptionTrack.getInstance().TrackLog(ex)
        }


        // This runs outside the try and after the cached-or-fetch choice above, so a requested
        // refresh refetches even when a cached profile was just shown. The flag is cleared first,
        // so it fires only once.
        if (needsRefresh) {
            needsRefresh = false
            menuObservable.fetchProfileInfo()
        }
    }

    /**
     * Requires HomeScreenActivity.profileInfo to be non-null and updateTask to be set. It fills
     * the name and ID, stores the name in shared preferences under "User_Name", refreshes the
     * payment texts, then attaches the update-banner listener.
     */
    private fun showProfile() {
        loadProfilePhoto()
        databinding.matriIdText.text = HomeScreenActivity.profileInfo!!.COOKIEINFO.MATRIID
        databinding.nameText.text = HomeScreenActivity.profileInfo!!.COOKIEINFO.NAME
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(getContext(), "User_Name", HomeScreenActivity.profileInfo!!.COOKIEINFO.NAME)
        updatePaymentBanner()
        CommonServiceCodes.getInstance().getPhoneCount(context)
        // Each call adds another listener to the same task. A task that has already completed
        // calls a newly added listener right away, on the main thread, so the banner is set again
        // from the same stored info.
        updateTask!!.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<AppUpdateInfo> { onInstallStateChanged(it) })
    }

    /**
     * Runs before onResume, so the animation here uses whatever profile is already cached. With no
     * profile, animateProfileCompleteness does nothing.
     */
    override fun onStart() {
        super.onStart()
        if (requireContext() != null && isAdded) {
            animateProfileCompleteness()
        }
    }

    /**
     * Dispatches on the runtime type of data. Anything that is not a ProfileInfoModel,
     * ErrorHandler or View is ignored. All exceptions are logged and swallowed.
     */
    override fun update(observable: Observable?, data: Any?) {
        try {
            if (data is ProfileInfoModel) {
                // An empty name field means showProfile has not yet run on this view. That
                // identifies the first fetch after a view was created with no cached profile.
                val firstFetch = databinding.nameText.text.isEmpty()
                HomeScreenActivity.profileInfo = data
                // ISDVM, WVMP_MASK and WSMP_MASK are set to "0" when missing, so code that reads
                // these fields later gets "0" instead of null.
                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.ISDVM == null) {
                    HomeScreenActivity.profileInfo!!.COOKIEINFO.ISDVM = "0"
                }
                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.WVMP_MASK == null) {
                    HomeScreenActivity.profileInfo!!.COOKIEINFO.WVMP_MASK = "0"
                }
                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.WSMP_MASK == null) {
                    HomeScreenActivity.profileInfo!!.COOKIEINFO.WSMP_MASK = "0"
                }
                // Reloads the photo only after a ManagePhotosActivity result. Other fetches leave
                // the current image in place.
                if (photoUpdated) {
                    loadProfilePhoto()
                    photoUpdated = false
                }
                // On the first open no profile was cached, so the header is filled now.
                if (firstFetch) {
                    updateHeaderInfo()
                    hideGlobalMatrimonyItems()
                    showProfile()
                }
                animateProfileCompleteness()
            } else if (data is ErrorHandler) {
                // The error is either a message String or an Int string-resource id; any other
                // type fails the cast and is logged by the outer catch.
                if (data.getError() is String) {
                    CommonUtilities.getInstance().displayToastMessage(data.getError().toString(), getContext())
                } else {
                    CommonUtilities.getInstance().displayToastMessage(getString(data.getError() as Int), getContext())
                }
            } else {
                if (data is View) {
                    // The network check comes before the id switch. With no connection, every item
                    // shows network_msg and does nothing else, even local toggles such as the
                    // more-options arrow.
                    if (!CommonUtilities.getInstance().isNetAvailable(getContext())) {
                        CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.network_msg), getContext())
                    } else {
                        when (data.id) {
                            R.id.tvNewUpdate -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_update, R.string.action_update)
                                // After a flow has started, the manager is read again and the
                                // update info requested again, so the click reflects the current
                                // state rather than the result stored in onCreateView.
                                if (updateInitialized) {
                                    appUpdateManager = (activity as HomeScreenActivity?)!!.appUpdateManager
                                    updateTask = appUpdateManager!!.appUpdateInfo
                                }
                                updateTask!!.addOnSuccessListener { onUpdateResult(it) }
                            }
                            R.id.layUpgradeNow, R.id.txtupgradenow -> paymentFlow()
                            R.id.ln_photo_requests -> {
                                val intent = Intent(getContext(), MailBox::class.java)
                                startActivity(intent)
                                CommonUtilities.getInstance().setTransition(getContext(), 0)
                            }
                            R.id.ln_share -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_share, R.string.action_share)
                                // If the fragment is detached, this returns from update() without
                                // sharing.
                                shareApp(activity ?: return)
                            }
                            R.id.ln_inbox -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_mailbox, R.string.action_mailbox)
                                val intentInbox = Intent(getContext(), MailBox::class.java)
                                startActivity(intentInbox)
                                CommonUtilities.getInstance().setTransition(getContext(), 0)
                            }
                            R.id.ln_matches -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_matches, R.string.action_matches)
                                if (listener != null) {
                                    listener!!.onMatchesClicked()
                                }
                            }

                            R.id.ln_trust, R.id.llTrust -> trustFlow()
                            R.id.ln_rateus -> rateUsFlow()
                            R.id.ln_editProfile -> editProfileFlow()
                            R.id.ln_editProfile_partner -> editPreferenceFlow()
                            R.id.ln_quicktour -> CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_tour, R.string.action_tour)
                            R.id.ln_safematrimony -> safeMatrimonyFlow()
                            R.id.txtPrivacyPolicy -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_privacypolicy, R.string.action_privacypolicy)
                                val intentPrivacy = Intent(getContext(), WebViewActivity::class.java)
                                intentPrivacy.putExtra("policyId", 2)
                                startActivity(intentPrivacy)
                            }
                            R.id.txtTermsCondition -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_terms, R.string.action_terms)
                                val intent = Intent(getContext(), WebViewActivity::class.java)
                                intent.putExtra("policyId", 1)
                                startActivity(intent)
                            }

                            R.id.txtNameView, R.id.txtMatriidView -> editProfileFlow()
                            // Only a paid session, where SESSPAIDSTATUS is "1", opens membership
                            // details. The click also records a payment-tracking event that
                            // carries the current membership text. For a free session the click
                            // does nothing.
                            R.id.tvMembershipDetail -> if (Constants.SESSPAIDSTATUS == "1") {
                                Constants.trkReferrer = resources.getString(R.string.Home)
                                CommonServiceCodes.getInstance().callPaymentTrackAPI(Constants.trkReferrer, resources.getString(R.string.Menu), resources.getString(R.string.MembershipDetails), databinding.membershipText.text.toString(), "", "", "", "")
                                val i = Intent(getContext(), MemberShipInfo::class.java)
                                startActivity(i)
                            }
                            R.id.tvSpecialOffer -> specialOfferFlow()
                            // Toggles the extra options and swaps the label between ln_more and
                            // ln_less.
                            R.id.moreoptionarrow -> if (databinding.moreOptionsLayout.visibility == View.VISIBLE) {
                                databinding.moreOptionsLayout.visibility = View.GONE
                                databinding.moreOptionsText.text = resources.getString(R.string.ln_more)
                            } else {
                                databinding.moreOptionsLayout.visibility = View.VISIBLE
                                databinding.moreOptionsText.text = resources.getString(R.string.ln_less)
                                // The scroll is posted so that it runs after the layout has
                                // measured the section that just became visible.
                                databinding.menuScrollView.post { scrollToBottom() }
                            }

                            R.id.selfImageView -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_editprofile, R.string.action_editprofile)
                                val intent1 = Intent(getContext(), ManagePhotosActivity::class.java)
                                // The result arrives in onActivityResult, which checks both codes
                                // against REQUEST_CODE.
                                startActivityForResult(intent1, REQUEST_CODE)
                                CommonUtilities.getInstance().setTransition(activity, 0)
                            }
                            R.id.tvMmMandaps -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_mandaps, R.string.action_mandaps)
                                // A blank or missing RESIDING_STATE opens nothing. The codes "31",
                                // "18", "36" or "2", and "17" each choose their own default URL
                                // resource, and the "Mandaps" preference overrides that default.
                                // Any other code opens WeddingServices with a title but no
                                // landingUrls extra.
                                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE != null && !HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.trim().equals("", ignoreCase = true)) {
                                    val intentMandaps = Intent(getContext(), WeddingServices::class.java)
                                    when {
                                        HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("31", ignoreCase = true) -> intentMandaps.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("Mandaps", resources.getString(R.string.url_mm_mandaps_tn)).toString())
                                        HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("18", ignoreCase = true) -> intentMandaps.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("Mandaps", resources.getString(R.string.url_mm_mandaps_kl)).toString())
                                        HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("36", ignoreCase = true) || HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("2", ignoreCase = true) -> intentMandaps.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("Mandaps", resources.getString(R.string.url_mm_mandaps_ap)).toString())
                                        HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("17", ignoreCase = true) -> intentMandaps.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("Mandaps", resources.getString(R.string.url_mm_mandaps_ka)).toString())
                                    }
                                    intentMandaps.putExtra("title", resources.getString(R.string.mm_mandaps))
                                    startActivity(intentMandaps)
                                }
                            }
                            // At 100 or above, the click does nothing, for example once the
                            // animation has reached a PCSVALUE of 100.
                            R.id.pbText, R.id.pcsParent -> if (profileCompleteness < 100) {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_menupcs, R.string.action_menupcs)
                                CommonServiceCodes.getInstance().intermediatePopUp(getContext(), "", getFragmentManager(), "", "menu")
                            }
                            R.id.tvMmPhotography -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_photography, R.string.action_photography)
                                val intent = Intent(getContext(), WeddingServices::class.java)
                                intent.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(getContext()).getPref_file_value("Photography", resources.getString(R.string.url_mm_photography)).toString())
                                intent.putExtra("title", resources.getString(R.string.mm_photography))
                                startActivity(intent)
                            }
                            R.id.tvOurBranches -> requestLocationPermission()
                            R.id.ln_Services -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_personalized, R.string.action_personalized)
                                // The URL is read from preferences only while the static is null;
                                // after that, the cached value in Constants is reused.
                                if (Constants.ASSISTEDEXPLORERURL == null) Constants.ASSISTEDEXPLORERURL = SharedPreferenceDataNew.sharedDataContextFile(getContext()).getPref_file_value("ASSISTEDEXPLORERURL", "").toString()
                                startActivity(Intent(getContext(), ExploreActivity::class.java).putExtra("forPage", "EXPLOREMENU").putExtra("pageURL", Constants.ASSISTEDEXPLORERURL))
                            }
                            R.id.tvMmBazaar -> {
                                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_bazaar, R.string.action_bazaar)
                                val intentBazzar = Intent(getContext(), WeddingServices::class.java)
                                intentBazzar.putExtra("landingUrls", SharedPreferenceDataNew.sharedDataContextFile(getContext()).getPref_file_value("Bazzar", resources.getString(R.string.url_mm_bazzar)).toString())
                                intentBazzar.putExtra("title", resources.getString(R.string.mm_bazar))
                                startActivity(intentBazzar)
                            }
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            ExceptionTrack.getInstance().TrackLog(ex)
        }
    }

    /**
     * Both branches open PaymentOffersActivityNew from "Left_Panel". With PAYMENTREDIRECTION "1",
     * it uses pack 5 and adds isFromMenu; otherwise it uses pack 1. Any exception is swallowed
     * without logging, including one raised when no profile is cached.
     */
    private fun paymentFlow() {
        try {
            CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_payment, R.string.action_payment)
            Constants.ADDON_SEPERATE = false
            if (HomeScreenActivity.profileInfo!!.COOKIEINFO.PAYMENTREDIRECTION.equals("1", ignoreCase = true)) {
                val paymentIntent = Intent(getContext(), PaymentOffersActivityNew::class.java)
                paymentIntent.putExtra("activity", "Left_Panel")
                paymentIntent.putExtra("paymentPack", 5)
                paymentIntent.putExtra("isFromMenu", true)
                startActivity(paymentIntent)
            } else {
                val intentPayment = Intent(getContext(), PaymentOffersActivityNew::class.java)
                intentPayment.putExtra("activity", "Left_Panel")
                intentPayment.putExtra("paymentPack", 1)
                startActivity(intentPayment)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Matches paymentFlow except that the pack-1 branch also passes the banner's LANDING value as
     * paymentproductid. A null LANDING becomes an empty string.
     */
    private fun specialOfferFlow() {
        try {
            CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_payment, R.string.action_payment)
            Constants.ADDON_SEPERATE = false
            if (HomeScreenActivity.profileInfo!!.COOKIEINFO.PAYMENTREDIRECTION.equals("1", ignoreCase = true)) {
                val paymentIntent = Intent(getContext(), PaymentOffersActivityNew::class.java)
                paymentIntent.putExtra("activity", "Left_Panel")
                paymentIntent.putExtra("paymentPack", 5)
                paymentIntent.putExtra("isFromMenu", true)
                startActivity(paymentIntent)
            } else {
                val intentPayment = Intent(getContext(), PaymentOffersActivityNew::class.java)
                intentPayment.putExtra("activity", "Left_Panel")
                intentPayment.putExtra("paymentPack", 1)
                intentPayment.putExtra("paymentproductid", HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.PAYMENTBANNER.LANDING ?: "")
                startActivity(intentPayment)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Opens the user's own profile in edit mode. Because of the string concatenation, a null
     * Constants.MATRIID is sent as the text "null". Failures are logged, and a failure while
     * logging is logged once more.
     */
    private fun editProfileFlow() {
        try {
            CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_editprofile, R.string.action_editprofile)
            val intent = Intent(getContext(), ViewProfileActivity::class.java)
            intent.putExtra("matriId", "" + Constants.MATRIID)
            intent.putExtra("UserName", "User_Name")
            intent.putExtra("from", "searchbyid")
            intent.putExtra("actionFor", "edit")
            startActivity(intent)
        } catch (e: Exception) {
            try {
                ExceptionTrack.getInstance().TrackLog(e)
            } catch (exception: Exception) {
                ExceptionTrack.getInstance().TrackLog(exception)
            }
        }
    }

    /**
     * Uses the same extras as editProfileFlow plus fabAction "partner_pref".
     */
    private fun editPreferenceFlow() {
        try {
            CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_editpreference, R.string.action_editpreference)
            val intent = Intent(getContext(), ViewProfileActivity::class.java)
            intent.putExtra("matriId", "" + Constants.MATRIID)
            intent.putExtra("UserName", "User_Name")
            intent.putExtra("from", "searchbyid")
            intent.putExtra("actionFor", "edit")
            intent.putExtra("fabAction", "partner_pref")
            startActivity(intent)
        } catch (e: Exception) {
            try {
                ExceptionTrack.getInstance().TrackLog(e)
            } catch (exception: Exception) {
                ExceptionTrack.getInstance().TrackLog(exception)
            }
        }
    }

    /**
     * The INAPPREVIEW preference, with a default of 0, is stored in Constants and chooses the
     * path. A value of 1 asks CommonServiceCodes for an in-app review with code 2, but only when
     * the context is an Activity. Any other value shows RateUsDialog under the tag "Rating".
     */
    private fun rateUsFlow() {
        try {
            Constants.INAPPREVIEW = SharedPreferenceDataNew.sharedDataContextFile(context).getPref_file_value("INAPPREVIEW", 0) as Int
            if (Constants.INAPPREVIEW == 1) {
                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_googlerateus, R.string.action_googlerateus)
                val reviewActivity = context as Activity?
                if (reviewActivity != null) {
                    CommonServiceCodes.getInstance().showInAppReview(reviewActivity, 2)
                }
            } else {
                CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_rateus, R.string.action_rateus)
                val rateUsDialog = RateUsDialog(ratingHost)
                if (fragmentManager == null) {
                    fragmentManager = activity?.supportFragmentManager
                }
                rateUsDialog.show(fragmentManager!!, "Rating")
            }
        } catch (e: Exception) {
            try {
                ExceptionTrack.getInstance().TrackLog(e)
            } catch (exception: Exception) {
                ExceptionTrack.getInstance().TrackLog(exception)
            }
        }
    }

    /**
     * Opens WebViewActivity with policyId 5, unlike the privacy (2) and terms (1) items handled in
     * update().
     */
    private fun safeMatrimonyFlow() {
        try {
            CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_safematrimony, R.string.action_safematrimony)
            val intent = Intent(getContext(), WebViewActivity::class.java)
            intent.putExtra("policyId", 5)
            startActivity(intent)
        } catch (e: Exception) {
            try {
                ExceptionTrack.getInstance().TrackLog(e)
            } catch (exception: Exception) {
                ExceptionTrack.getInstance().TrackLog(exception)
            }
        }
    }

    /**
     * Unlike the other flows, this has no try, so a failure here reaches the catch in update().
     */
    private fun trustFlow() {
        CommonServiceCodes.getInstance().sendFATrack(getContext(), R.string.category_menu, R.string.action_trust, R.string.action_trust)
        val intentTrust = Intent(getContext(), TrustBadgeActivity::class.java)
        startActivity(intentTrust)
        CommonUtilities.getInstance().setTransition(getContext(), 0)
    }

    /**
     * Builds one ACTION_SEND intent for each package in the fixed list that getPackageInfo finds
     * installed. It then always appends an SMS view intent, so the list is never empty when
     * removeAt(0) runs. The first intent becomes the chooser's main target and the rest go in
     * EXTRA_INITIAL_INTENTS. For example, with two listed packages installed, the list holds three
     * intents: one target and two initial intents. Only Resources.NotFoundException is caught
     * here.
     */
    fun shareApp(activity: Activity) {
        try {
            val targetedShareIntents: MutableList<Intent> = ArrayList()
            val shareResources = activity.resources
            // The share text is the share_desc_common resource with the app's package name filled
            // in.
            val shareContent = String.format(shareResources.getString(R.string.share_desc_common), "com.defencematrimony")
            val shareSubject = shareResources.getString(R.string.refer_a_friend)
            val packagesModified = arrayOf("com.facebook.katana", "com.twitter.android", "com.whatsapp", "jp.naver.line.android", "com.facebook.orca", "org.telegram.messenger", "com.google.android.gm", "com.google.android.talk")
            for (aPkgModified in packagesModified) {
                var packageExist = true
                try {
                    // A NameNotFoundException is the only signal that a package is absent; in that
                    // case the package is skipped.
                    activity.packageManager.getPackageInfo(aPkgModified, PackageManager.GET_ACTIVITIES)
                } catch (e: PackageManager.NameNotFoundException) {
                    packageExist = false
                }
                if (packageExist) {
                    val share = Intent(android.content.Intent.ACTION_SEND)
                    share.setPackage(aPkgModified)
                    share.type = "text/plain"
                    share.putExtra(android.content.Intent.EXTRA_TEXT, shareContent)
                    share.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject)
                    targetedShareIntents.add(share)
                }
            }
            val smsIntent = Intent(Intent.ACTION_VIEW)
            smsIntent.putExtra("sms_body", shareContent)
            smsIntent.type = "vnd.android-dir/mms-sms"
            targetedShareIntents.add(smsIntent)
            val chooserIntent = Intent.createChooser(targetedShareIntents.removeAt(0), activity.resources.getString(R.string.refer_a_friend))
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toTypedArray())
            activity.startActivity(chooserIntent)
        } catch (e: Resources.NotFoundException) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * With PHOTOCOUNT 0, shows the gendered add-photo drawable, where USER_GENDER "1" selects the
     * male one. Otherwise it loads the trimmed thumbnail URL, circle-cropped, with
     * PhotoLoadListener attached. Every exception is swallowed, including a non-numeric PHOTOCOUNT
     * and a null profile in the else branch.
     */
    fun loadProfilePhoto() {
        try {
            if (HomeScreenActivity.profileInfo != null && Integer.parseInt(HomeScreenActivity.profileInfo!!.COOKIEINFO.PHOTOCOUNT) == 0) {
                if (Constants.USER_GENDER.equals("1", ignoreCase = true)) {
                    Glide.with(context!!).load(R.drawable.add_photo_male).apply(RequestOptions().centerCrop()
                            .transform(CircleCrop())
                            .placeholder(R.drawable.add_photo_male)
                            .error(R.drawable.add_photo_male)).into(databinding.profileImageView)
                } else {
                    Glide.with(activity!!).load(R.drawable.add_photo_female).apply(RequestOptions().centerCrop()
                            .transform(CircleCrop())
                            .placeholder(R.drawable.add_photo_female)
                            .error(R.drawable.add_photo_female)).into(databinding.profileImageView)
                }
            } else {
                val photoUrl = CommonUtilities.getInstance().getimageUrl(HomeScreenActivity.profileInfo!!.COOKIEINFO.PHOTOTHUMBURL.trim())
                // The second placeholder call replaces no_image, because Glide keeps the last
                // value set, so the gendered drawable is both placeholder and error image.
                val requestBuilder = Glide.with(context!!).load(photoUrl).centerCrop().placeholder(R.drawable.no_image).transform(CircleCrop()).placeholder(if (Constants.USER_GENDER.equals("1", ignoreCase = true)) R.drawable.add_photo_male else R.drawable.add_photo_female).error(if (Constants.USER_GENDER.equals("1", ignoreCase = true)) R.drawable.add_photo_male else R.drawable.add_photo_female)
                requestBuilder.listener(PhotoLoadListener())
                requestBuilder.into(databinding.profileImageView)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Hides the rate-us item when the RATEUSPOPUPSCREEN preference is "0". It writes the version
     * label, and shows mandaps only for the same five RESIDING_STATE codes that the mandaps click
     * handles. It hides genderSpecificItem when USER_GENDER is "1". With no profile, mandaps stays
     * hidden.
     */
    fun updateHeaderInfo() {
        try {
            if (SharedPreferenceData.getInstance().getDataInSharedPreferences(activity, Constants.RATEUSPOPUPSCREEN).equals("0", ignoreCase = true)) {
                databinding.rateUsItem.visibility = View.GONE
            }
            databinding.appVersionText.text = String.format(getString(R.string.app_version), "9.1", 201)
            if (HomeScreenActivity.profileInfo != null && HomeScreenActivity.profileInfo!!.COOKIEINFO != null && HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE != null) {
                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("31", ignoreCase = true)
                        || HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("18", ignoreCase = true)
                        || HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("36", ignoreCase = true)
                        || HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("2", ignoreCase = true)
                        || HomeScreenActivity.profileInfo!!.COOKIEINFO.RESIDING_STATE.equals("17", ignoreCase = true)
                ) {
                    databinding.mandapsLayout.visibility = View.VISIBLE
                } else {
                    databinding.mandapsLayout.visibility = View.GONE
                }
            } else {
                databinding.mandapsLayout.visibility = View.GONE
            }
            if (Constants.USER_GENDER.equals("1", ignoreCase = true)) {
                databinding.genderSpecificItem.visibility = View.GONE
            } else {
                databinding.genderSpecificItem.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ExceptionTrack.getInstance().TrackLog(e)
        }
    }

    /**
     * The steps run in order, and an exception at any step, such as a null profile, logs and skips
     * the rest. The tint applies to compoundDrawables[0], the left drawable, so upgradeNowText
     * must have one.
     */
    fun updatePaymentBanner() {
        try {
            databinding.upgradeNowText.compoundDrawables[0].setColorFilter(ContextCompat.getColor(activity!!, R.color.colorAccentNew), PorterDuff.Mode.SRC_IN)
            if (HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.PAYMENTBANNER.OFFERDESCRIPTION.trim().length > 0) {
                databinding.offerDescriptionText.text = CommonUtilities.getInstance().setFromHtml(HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.PAYMENTBANNER.OFFERDESCRIPTION)
            } else {
                // With no offer text, the description is hidden and the scroll view's margins are
                // set to zero so that no gap remains.
                databinding.offerDescriptionText.visibility = View.GONE
                val params = databinding.menuScrollView.layoutParams as ConstraintLayout.LayoutParams
                params.setMargins(0, 0, 0, 0)
                databinding.menuScrollView.layoutParams = params
            }
            if (Constants.SESSPAIDSTATUS == "1") {
                databinding.membershipText.text = CommonUtilities.getInstance()
                        .setFromHtml(String.format(getString(R.string.membership_name), HomeScreenActivity.profileInfo!!.COOKIEINFO.MEMBERSHIPNAME))
                databinding.membershipExpiryText.text = String.format(getString(R.string.membership_expires), HomeScreenActivity.profileInfo!!.COOKIEINFO.VALIDDAYSLEFT)
            } else {
                databinding.membershipText.text = getString(R.string.membership_free_label)
            }
            // Under payment redirection, free days override the membership text. For example,
            // FREEDAYSLEFT "1" uses "day" and "5" uses "days", while blank or "0" shows
            // noFreeDaysView and hides both membership views. A non-numeric value throws in
            // Integer.valueOf, and the catch skips the upgrade texts below.
            if (HomeScreenActivity.profileInfo!!.COOKIEINFO.PAYMENTREDIRECTION.equals("1", ignoreCase = true)) {
                // Free days left: show the count, else show the prompt instead of the membership text
                if (HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT.trim().length > 0 && Integer.valueOf(HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT) > 0) {
                    if (HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT.trim().length > 0 && Integer.valueOf(HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT) == 1) {
                        databinding.membershipText.text = String.format(getString(R.string.membership_free, HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT, "day"))
                    } else {
                        databinding.membershipText.text = String.format(getString(R.string.membership_free, HomeScreenActivity.profileInfo!!.COOKIEINFO.FREEDAYSLEFT, "days"))
                    }
                } else {
                    databinding.noFreeDaysView.visibility = View.VISIBLE
                    databinding.membershipText.visibility = View.GONE
                    databinding.membershipDetailView.visibility = View.GONE
                }
            }
            // A SHOWUPGRADENOW of "0" only hides the two upgrade views; their text is still set
            // below.
            if (HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.SHOWUPGRADENOW.equals("0", ignoreCase = true)) {
                databinding.upgradeNowText.visibility = View.GONE
                databinding.upgradeNowSecondaryText.visibility = View.GONE
            }
            databinding.upgradeNowText.text = HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.UPGRADECONTENT
            databinding.upgradeNowSecondaryText.text = HomeScreenActivity.profileInfo!!.PAYMENTBANNERRESULT.UPGRADECONTENT
        } catch (ex: Exception) {
            ExceptionTrack.getInstance().TrackLog(ex)
        }
    }

    /**
     * Both codes must equal 201. photoUpdated makes the next update() reload the image once the
     * fetch returns.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //Check for photo upload result
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE) {
            photoUpdated = true
            menuObservable.fetchProfileInfo()
        }
    }

    /**
     * Does nothing without a profile or when PCSVALUE is 0. Otherwise the text starts at the
     * previous profileCompleteness, and the bar animates from 0 to PCSVALUE over 3000 ms,
     * decelerating. Each frame updates the text and colour through onProgressAnimated.
     */
    fun animateProfileCompleteness() {
        if (HomeScreenActivity.profileInfo != null && HomeScreenActivity.profileInfo!!.PCSVALUE != 0) {
            databinding.profileProgressBar.visibility = View.VISIBLE
            databinding.profileCompletenessText.visibility = View.VISIBLE

            // Set up the animator
            databinding.profileCompletenessText.text = String.format(requireContext().getString(R.string.menu_profilecompleteness), profileCompleteness)
            val progressBarAnimator = ObjectAnimator.ofInt(databinding.profileProgressBar, "progress", 0, HomeScreenActivity.profileInfo!!.PCSVALUE)
            progressBarAnimator.duration = 3000
            progressBarAnimator.interpolator = DecelerateInterpolator()
            progressBarAnimator.start()
            progressBarAnimator.addUpdateListener { valueAnimator -> onProgressAnimated(valueAnimator) }
        }
    }

    override fun onRatingSubmitted(rating: Double) {}
    /**
     * Formats the opaque colour as hex and parses it back, which returns the same value as
     * Color.argb(255, r, g, b). For example, (227, 0, 0) gives "#FFE30000".
     */
    fun rgbToColor(r: Int, g: Int, b: Int): Int {
        val hexCode = String.format("#%X", Color.argb(255, r, g, b))
        return Color.parseColor(hexCode)
    }

    /**
     * Implemented by the host activity; it is called when the matches item is chosen.
     */
    interface MatchesListener {
        fun onMatchesClicked()
    }

    /**
     * Hides five sections when CommonUtilities.isGlobalMatrimony() is true. Callers run this after
     * updateHeaderInfo so that the mandaps visibility set there is overridden.
     */
    fun hideGlobalMatrimonyItems() {
        if (CommonUtilities.isGlobalMatrimony()) {
            databinding.nonGlobalSection.visibility = View.GONE
            databinding.nonGlobalView.visibility = View.GONE
            databinding.mandapsLayout.visibility = View.GONE
            databinding.nonGlobalItem.visibility = View.GONE
            databinding.nonGlobalOption.visibility = View.GONE
        }
    }

    /**
     * Asks PermissionsHelper for fine location and handles the answer in
     * onLocationPermissionResult. Exceptions are swallowed.
     */
    fun requestLocationPermission() {
        try {
            val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            PermissionsHelper.getInstance().requestPermissions(getContext(), permissions) { permissionsResult -> onLocationPermissionResult(permissionsResult) }
        } catch (e: Exception) {
        }
    }

    /**
     * Decides from the current grant state rather than from the map. The map is passed on only to
     * the settings prompt shown when the permission is denied.
     */
    private fun onLocationPermissionResult(permissionsResult: HashMap<String, Boolean>?) {
        if (PermissionsHelper.getInstance().isPermissionGranted(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            startActivity(Intent(getContext(), OurBranches::class.java))
        } else {
            PermissionsHelper.getInstance().showPermissionSettings(getContext(), permissionsResult)
        }
    }

    //When Update button clicked, Check for update and show
    private fun onUpdateResult(result: AppUpdateInfo?) {
        // An available update starts the flexible update flow through the manager; 1920 is the
        // request code the hosting activity receives for it.
        if (result!!.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Setting this flag makes later update clicks request fresh info from the activity's
            // manager.
            if (!updateInitialized) {
                updateInitialized = true
            }
            appUpdateManager!!.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, (activity as HomeScreenActivity?)!!, 1920)
        } else if (result.installStatus() == InstallStatus.DOWNLOADING) {
            // Reached only when no update is available; the toast appears only while a download is
            // in progress, and every other state does nothing.
            CommonUtilities.getInstance().displayToastMessage("Your app is been downloading", getContext())
        }
    }

    /**
     * The isAdded guard matters because the animation can keep running after the fragment is
     * detached, when requireContext() would throw.
     */
    private fun onProgressAnimated(valueAnimator: ValueAnimator) {
        //Check for Fragment attached to Activity
        if (isAdded) {
            profileCompleteness = valueAnimator.animatedValue as Int
            //Update Profile text and progress color
            databinding.profileCompletenessText.text = String.format(requireContext().getString(R.string.menu_profilecompleteness), profileCompleteness)

            // Up to 40 the colour is pure red (227, 0, 0). From 41 to 70 the green channel rises
            // with completeness; for example, 55 gives 227 × (0.55 − 0.4) / 0.3 ≈ 113, so (227,
            // 113, 0). Above 70 it is a fixed (127, 227, 0).
            val colorTo: Int = when {
                profileCompleteness <= 40 -> {
                    rgbToColor(227, 0, 0)
                }
                profileCompleteness in 41..70 -> {
                    val per = profileCompleteness * 0.01
                    rgbToColor(227, (227 * ((per - 0.4) / 0.3)).toInt(), 0)
                }
                profileCompleteness > 70 -> {
                    rgbToColor(127, 227, 0)
                }
                else -> {
                    0
                }
            }
            databinding.profileCompletenessText.setTextColor(colorTo)
            // The same colour tints both the text and the bar's progress drawable, so they change
            // together on every frame.
            databinding.profileProgressBar.progressDrawable.setColorFilter(colorTo, PorterDuff.Mode.SRC_IN)
        }
    }

    //Show the update banner when an update is available, else hide it
    private fun onInstallStateChanged(state: AppUpdateInfo?) {
        // The banner is shown only when an update is available; any other availability hides it.
        if (state!!.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            databinding.updateBanner.visibility = View.VISIBLE
        } else {
            databinding.updateBanner.visibility = View.GONE
        }
    }

    /**
     * Static, so the flag survives across fragment instances. onCreateView clears it, and onResume
     * reads it and clears it.
     */
    companion object {
        @JvmField
        var needsRefresh = false
    }

    //Scroll to the bottom of the menu when the more arrow is clicked
    private fun scrollToBottom() {
        // The target offset is the current scrollY plus the scroll view's bottom coordinate, which
        // moves the view to the end of its content.
        databinding.menuScrollView.scrollTo(0, databinding.menuScrollView.scrollY + databinding.menuScrollView.bottom)
    }
}
