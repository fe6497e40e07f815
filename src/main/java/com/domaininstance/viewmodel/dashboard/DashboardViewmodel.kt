/*
 * Builds the dashboard for its observers in two phases. fetchData(204) asks for the dashboard
 * reply, and also for the profile when HomeScreenActivity has none yet. showDashboard runs once
 * both are in, whichever arrives second, and sends the five card rows and then a loading row for
 * each of types 6 to 20. Each later section is fetched on its own and sent as a DashboardModel of
 * its type, or as an ErrorHandler carrying that type. clearConstant must run before a reload so
 * that replies to the old load are dropped.
 */
package com.domaininstance.viewmodel.dashboard

import androidx.lifecycle.LifecycleObserver
import app.network.ResponseCallback
import app.profile.ProfileInfoController
import app.profile.edit.EditProfileSaveLoader
import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.CommunicationModel
import com.domaininstance.data.model.DashboardModel
import com.domaininstance.data.model.DiscoverModel
import com.domaininstance.data.model.ExploreServiceModel
import com.domaininstance.data.model.PCSModel
import com.domaininstance.data.model.ProfileInfoModel
import com.domaininstance.data.model.QuickModel
import com.domaininstance.data.model.SearchResultsModel
import com.domaininstance.data.model.WeddingServiceModel
import com.domaininstance.ui.activities.HomeScreenActivity
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ErrorHandler
import com.domaininstance.utils.UrlGenerator
import com.domaininstance.utils.WebServiceUrlParameters
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Response
import java.util.Observable

/**
 * Loads the dashboard: request 204 gives the cards at the top, which need the member's profile too;
 * each later section is fetched by its view type. Observers get each section as a DashboardModel,
 * an ErrorHandler for a failed request, pcsViewType when the profile steps change, and "Gamooga"
 * once the dashboard shows.
 */
class DashboardViewmodel : Observable(), LifecycleObserver, ResponseCallback {

    private val apiServices = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(1000))
    private val gson = Gson()
    private val profileController = ProfileInfoController()
    private val saveLoader = EditProfileSaveLoader()
    /**
     * Holds the 204 reply while the profile is still loading. It is cleared once shown, so a later
     * profile notice cannot show the dashboard twice.
     */
    private var dashboardReply: JsonObject? = null
    /**
     * The PCS steps still to do, in the order the reply lists them. Each PCS section reply
     * rebuilds it, and each successful save trims it.
     */
    private val pcsList = ArrayList<PCSModel>()
    /**
     * The request type, 200 to 203, of the last save asked for. Only one is kept, so a save's
     * reply is matched to the latest updateProfileDetail call.
     */
    private var pendingUpdate = 0
    /** Counts the reloads, so a reply to a request sent before the last reload is dropped. */
    private var reloads = 0
    val maxViewType = TYPE_WEDDING

    init {
        // An arriving profile completes the pair that showDashboard waits for, and is stored only
        // if none is set yet. A failed profile load is reported as a failure of request 204, since
        // the dashboard cannot show without it.
        profileController.addObserver { _, arg ->
            if (arg is ProfileInfoModel) {
                if (HomeScreenActivity.profileInfo == null) HomeScreenActivity.profileInfo = arg
                showDashboard()
            } else if (arg is ErrorHandler) send(ErrorHandler(204, arg.error))
        }
        saveLoader.addObserver { _, arg -> onFieldSaved(arg) }
    }

    /** 204 loads the dashboard; a later section's view type loads that section. The cards come with 204. */
    fun fetchData(type: Int) {
        // Types 1 to 5 have no request of their own; they arrive in the 204 reply's SECTIONS.
        if (type in TYPE_DAY_ZERO..TYPE_ASSISTED) return
        val params = arrayListOf(Constants.MATRIID)
        // Every section uses request 2044, told apart by the type added to its parameters, so
        // fetchData(13) sends [MATRIID, "13"].
        val requestType = if (type == 204) 204 else 2044
        // The profile request runs alongside the dashboard request, and showDashboard waits for
        // both.
        if (type == 204 && HomeScreenActivity.profileInfo == null) profileController.fetchProfileInfo()
        if (type != 204) params.add(type.toString())
        val call = apiServices.getDashboard(UrlGenerator.getRetrofitRequestUrlForPost(requestType),
            WebServiceUrlParameters.getInstance().getRetroFitParameters(params, requestType))
        // Taken when the request is sent. If clearConstant raises reloads in the meantime, both
        // callbacks below drop this reply.
        val reload = reloads
        // The section type is passed as the request code, so the callbacks see 13 for
        // fetchData(13), not 2044.
        RetrofitConnect.getInstance().AddToEnqueue(call, object : ResponseCallback {
            override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
                if (reload == reloads) this@DashboardViewmodel.onReceiveResult(requestCode, response)
            }

            override fun onReceiveError(requestCode: Int, error: String?) {
                if (reload == reloads) this@DashboardViewmodel.onReceiveError(requestCode, error)
            }
        }, type)
    }

    /** Forgets the members of the last sections and the replies still to come, before the dashboard loads anew. */
    fun clearConstant() {
        // Raised first, so any callback of an earlier request that runs after this point is
        // dropped.
        reloads++
        Constants.alllistdata.clear()
        Constants.communicationList.clear()
    }

    /** Back on the dashboard: what the member did in the inbox meanwhile reloads the conversations. */
    fun onResumeDashboard() {
        // Runs once per inbox action. The flag is cleared before sections 13 and 14 are fetched,
        // so a later resume with no new inbox action fetches nothing.
        if (!Constants.isInboxActionDone) return
        Constants.isInboxActionDone = false
        fetchData(communicationListType())
        fetchData(communicationCountType())
    }

    fun getPcsList(): ArrayList<PCSModel> = ArrayList(pcsList)

    /** Saves one of the profile steps that the PCS cards ask for: 201 education, 200 occupation, 202 and 203 the parents'. */
    fun updateProfileDetail(requestType: Int, value: String) {
        // requestType must be one of 200 to 203. PAGES.getValue throws for any other, and
        // PCS_CODES has no code for it.
        pendingUpdate = requestType
        saveLoader.saveProfileField(PAGES.getValue(requestType), value)
    }

    private fun onFieldSaved(arg: Any?) {
        // Success needs both a String notice and RESPONSECODE "200" in the loader's model.
        // Anything else is reported under the pending type, with the ErrorHandler's text when
        // there is one, else the server's ERRORDESC.
        if (arg is String && saveLoader.epSaveModel.RESPONSECODE == "200") {
            // For 201 this drops the EDU card, turning [EDU, OCCUF] into [OCCUF]. Sending
            // pcsViewType then tells observers which section changed.
            pcsList.removeAll { it.code == PCS_CODES[pendingUpdate] }
            send(pcsViewType)
        } else {
            send(ErrorHandler(pendingUpdate, if (arg is ErrorHandler) arg.error else saveLoader.epSaveModel.ERRORDESC))
        }
    }

    private fun send(data: Any) {
        setChanged()
        notifyObservers(data)
    }

    /** The cards in order, a blank for each the member doesn't get, then a loading slot for each later section. */
    private fun showDashboard() {
        // Called from both arrivals and returns until the reply and the profile are both in.
        // Clearing the reply next makes each reply show exactly once.
        val reply = dashboardReply ?: return
        val profile = HomeScreenActivity.profileInfo ?: return
        dashboardReply = null
        Constants.CHATBOTFLAG = reply.get("CHATBOTFLAG").asInt
        Constants.CHATBOTAPIURL = reply.get("CHATBOTAPIURL").asString
        Constants.CHATBOTLOGOURL = reply.get("CHATBOTLOGOURL").asString
        Constants.ASSISTEDEXPLORERURL = reply.get("ASSISTEDEXPLORERURL").asString
        // SECTIONS lists which of types 1 to 5 this member gets.
        val cards = reply.getAsJsonArray("SECTIONS").map { it.asInt }
        // One model per type, in type order. A type listed in SECTIONS carries the profile, and
        // any other becomes the blank 101, so SECTIONS [2, 3, 4, 5] sends 101, 2, 3, 4, 5.
        for (type in TYPE_DAY_ZERO..TYPE_ASSISTED) {
            send(if (type in cards) DashboardModel(type, arrayListOf(profile), true, R.string.empty)
                 else DashboardModel(101, ArrayList<Any>(), true, R.string.empty))
        }
        // Fifteen models of type 100, one for each later section still to load.
        for (type in TYPE_ASSISTED + 1..maxViewType) send(DashboardModel(100, ArrayList<Any>(), true, R.string.empty))
        // Sent last, after every row, to mark that the dashboard is shown.
        send("Gamooga")
    }

    private fun section(type: Int, reply: JsonObject): DashboardModel {
        val json = reply.toString()
        // Types 6 to 12 parse as member lists and 13 to 15 as conversations. Type 20, and any type
        // no branch names, falls to the wedding services parser.
        val model = when (type) {
            in TYPE_MATCH_LIST..TYPE_VIEWED_LIST -> gson.fromJson(json, SearchResultsModel::class.java).let {
                // The third argument is false only for types 8 and 9. profileCount comes from the
                // reply's TOTALRESULTS, not from the list's size.
                DashboardModel(type, it.PROFILE, type != PREMIUM_MATCHES && type != HANDPICKED_MATCHES, TITLES.getValue(type))
                    .apply { profileCount = it.TOTALRESULTS }
            }
            in TYPE_REQUEST_LIST..TYPE_MESSAGE_LIST -> gson.fromJson(json, CommunicationModel::class.java).let {
                DashboardModel(type, it.PROFILEDETAIL, true, TITLES.getValue(type)).apply { profileCount = it.TOTALRESULTS }
            }
            // Each id in DISCOVER must be 13, 3 or 11, since getValue throws on any other.
            TYPE_DISCOVER -> DashboardModel(type, reply.getAsJsonArray("DISCOVER").mapTo(ArrayList()) { DISCOVER.getValue(it.asInt) }, true, R.string.dash_discover_title)
            TYPE_EXPLORE -> DashboardModel(type, gson.fromJson(json, ExploreServiceModel::class.java).EXPLORE, true, R.string.explore_matrimony)
            // Only counts above zero become tiles, and each key must be in QUICK. {"INTERESTS": 4,
            // "ACCEPTED": 0} gives one interests tile showing "4".
            TYPE_QUICK -> DashboardModel(type, reply.getAsJsonObject("QUICK").entrySet().filter { it.value.asInt > 0 }.mapTo(ArrayList()) {
                QUICK.getValue(it.key).let { quick -> QuickModel(quick.quickTxt, it.value.asString, quick.icon, quick.code) }
            }, true, R.string.dash_quick_title)
            TYPE_PCS -> {
                // Cleared first, so a reload replaces the steps rather than adding to them.
                pcsList.clear()
                // Empty pieces are dropped, so "EDU~OCCUF" gives two cards and "" gives none. Each
                // code must be a key of PCS.
                reply.get("PCS").asString.split("~").filter { it.isNotEmpty() }.mapTo(pcsList) { PCS.getValue(it) }
                // Reset here, since a new PCS reply brings the section back.
                pcsViewType = TYPE_PCS
                DashboardModel(type, ArrayList(pcsList), true, R.string.dash_pcs_title)
            }
            else -> DashboardModel(type, gson.fromJson(json, WeddingServiceModel::class.java).SERVICES, true, R.string.dash_wedding_title)
        }
        return model
    }

    override fun onReceiveResult(requestCode: Int, response: Response<*>?) {
        val reply = JsonParser.parseString(response!!.body() as String).asJsonObject
        when {
            // A refusal is reported under the request code, which for a section is its type, so
            // observers know which section failed.
            reply.get("RESPONSECODE").asString != "200" -> send(ErrorHandler(requestCode, reply.get("ERRORDESC").asString))
            requestCode == 204 -> {
                dashboardReply = reply
                showDashboard()
            }
            else -> send(section(requestCode, reply))
        }
    }

    override fun onReceiveError(requestCode: Int, error: String?) {
        // A transport failure is reported under the same code as a refusal. errorMessage yields a
        // string resource id, which PhoneCallViewModel resolves with getString.
        send(ErrorHandler(requestCode, RetrofitConnect.errorMessage(error)))
    }

    companion object {
        const val TYPE_DAY_ZERO = 1
        const val TYPE_HELP_CENTER = 2
        const val TYPE_RENEWAL_PUSH = 3
        const val TYPE_HOTLINE = 4
        const val TYPE_ASSISTED = 5
        const val TYPE_MATCH_LIST = 6
        const val TYPE_PROFILE_LIST = 7
        const val TYPE_MEMBER_LIST = 8
        const val TYPE_SUGGESTION_LIST = 9
        const val TYPE_SHORTLIST = 10
        const val TYPE_VISITOR_LIST = 11
        const val TYPE_VIEWED_LIST = 12
        const val TYPE_REQUEST_LIST = 13
        const val TYPE_INTEREST_LIST = 14
        const val TYPE_MESSAGE_LIST = 15
        const val TYPE_DISCOVER = 16
        const val TYPE_EXPLORE = 17
        const val TYPE_QUICK = 18
        const val TYPE_PCS = 19
        const val TYPE_WEDDING = 20

        /** The sections of members, by what DashboardListingAdapter shows in them. */
        const val COMPATIBLE_MATCHES = TYPE_MATCH_LIST
        const val JUST_JOINED = TYPE_PROFILE_LIST
        const val PREMIUM_MATCHES = TYPE_MEMBER_LIST
        const val HANDPICKED_MATCHES = TYPE_SUGGESTION_LIST
        const val WHO_SHORTLISTED = TYPE_SHORTLIST
        const val VIEWED_PROFILES = TYPE_VISITOR_LIST
        const val WHO_SHORTLISTED_ME = TYPE_VIEWED_LIST
        /** The conversations, by what CommunicationListAdapter shows in them. */
        const val acceptedType = TYPE_REQUEST_LIST
        const val yetInterestType = TYPE_INTEREST_LIST

        /** Set when a profile opened from the dashboard comes back, so the sections resync. */
        @JvmField
        var activityResultCode = 0
        @JvmField
        var profileRequestCode = 0
        /** The PCS section's view type, or 0 once it is gone. */
        @JvmField
        var pcsViewType = TYPE_PCS

        /**
         * Each returns one constant, and several names differ from their constant. For example,
         * memberListType() is TYPE_SHORTLIST, 10, and recommendationListType() is
         * TYPE_SUGGESTION_LIST, 9.
         */
        fun dayZeroType() = TYPE_DAY_ZERO
        fun helpCenterType() = TYPE_HELP_CENTER
        fun renewalPushType() = TYPE_RENEWAL_PUSH
        fun hotlineType() = TYPE_HOTLINE
        fun assistedType() = TYPE_ASSISTED
        fun matchListType() = TYPE_MATCH_LIST
        fun profileListType() = TYPE_PROFILE_LIST
        fun memberMatchListType() = TYPE_MEMBER_LIST
        fun recommendationListType() = TYPE_SUGGESTION_LIST
        fun memberListType() = TYPE_SHORTLIST
        fun countedListType() = TYPE_VISITOR_LIST
        fun suggestionListType() = TYPE_VIEWED_LIST
        fun communicationListType() = TYPE_REQUEST_LIST
        fun communicationCountType() = TYPE_INTEREST_LIST
        fun unreadMessagesType() = TYPE_MESSAGE_LIST
        fun exploreType() = TYPE_EXPLORE
        fun dashboardAdapterType() = TYPE_PCS
        fun getRemovableType() = WHO_SHORTLISTED
        fun getRemovableTypeSecondary() = WHO_SHORTLISTED_ME

        /**
         * Covers only the list sections 6 to 15. section uses getValue, so each of those types
         * needs an entry.
         */
        private val TITLES = mapOf(TYPE_MATCH_LIST to R.string.dash_compatible_title, TYPE_PROFILE_LIST to R.string.dash_just_joined_title,
            TYPE_MEMBER_LIST to R.string.dash_premium_title, TYPE_SUGGESTION_LIST to R.string.dash_handpicked_title,
            TYPE_SHORTLIST to R.string.dash_shortlisted_title, TYPE_VISITOR_LIST to R.string.dash_viewed_title,
            TYPE_VIEWED_LIST to R.string.dash_shortlisted_me_title, TYPE_REQUEST_LIST to R.string.dash_accepted_title,
            TYPE_INTEREST_LIST to R.string.dash_yet_interest_title, TYPE_MESSAGE_LIST to R.string.dash_unread_title)
        /**
         * PAGES and PCS_CODES share the keys 200 to 203. A save of 201 writes the "pieducation"
         * field and, on success, removes the "EDU" card.
         */
        private val PAGES = mapOf(201 to "pieducation", 200 to "pioccupation", 202 to "pifather", 203 to "pimother")
        private val PCS_CODES = mapOf(201 to "EDU", 200 to "OCCU", 202 to "OCCUF", 203 to "OCCUM")
        /**
         * The fourth argument is true for exactly the four codes a save can remove: EDU, OCCU,
         * OCCUF and OCCUM.
         */
        private val PCS = mapOf(
            "TB" to PCSModel(R.drawable.pcs_trust, R.string.pcs_trust, "TB", false),
            "PHOTO" to PCSModel(R.drawable.pcs_photo, R.string.pcs_photo, "PHOTO", false),
            "HORO" to PCSModel(R.drawable.pcs_horoscope, R.string.pcs_horoscope, "HORO", false),
            "STAR" to PCSModel(R.drawable.pcs_horoscope, R.string.pcs_star, "STAR", false),
            "AF" to PCSModel(R.drawable.pcs_about, R.string.pcs_about_family, "AF", false),
            "AP" to PCSModel(R.drawable.pcs_about, R.string.pcs_about_partner, "AP", false),
            "EDU" to PCSModel(R.drawable.pcs_about, R.string.pcs_education, "EDU", true),
            "OCCU" to PCSModel(R.drawable.pcs_about, R.string.pcs_occupation, "OCCU", true),
            "OCCUF" to PCSModel(R.drawable.pcs_about, R.string.pcs_father, "OCCUF", true),
            "OCCUM" to PCSModel(R.drawable.pcs_about, R.string.pcs_mother, "OCCUM", true))
        /** Discover by: the listings that navigateTo opens, as DashboardListingAdapter's tiles number them. */
        private val DISCOVER = mapOf(13 to DiscoverModel(R.drawable.discover_matches, R.string.discover_matches, 13),
            3 to DiscoverModel(R.drawable.discover_new, R.string.discover_new, 3),
            11 to DiscoverModel(R.drawable.discover_premium, R.string.discover_premium, 11))
        /**
         * Keys match the reply's QUICK object. The text slot is empty here, and section fills it
         * with the count in a new QuickModel.
         */
        private val QUICK = mapOf("INTERESTS" to QuickModel(R.string.quick_interests, "", R.drawable.quick_interests, 19),
            "ACCEPTED" to QuickModel(R.string.quick_accepted, "", R.drawable.quick_accepted, 15),
            "SHORTLISTED" to QuickModel(R.string.quick_shortlisted, "", R.drawable.quick_shortlisted, 12))
    }
}
