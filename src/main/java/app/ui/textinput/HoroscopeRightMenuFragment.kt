/*
 * Shows a searchable list in a side menu for picking a country, state, city, chart style, language
 * or time correction, chosen by the menu type passed in the arguments. onCreateView binds the
 * layout, creates a StringDataLoader with this fragment as its observer, reads the arguments and
 * wires the list, close and retry views. loadRefineData either fills the list from local JSON or
 * sends a request through the loader. Results come back to update, which fills commonStatusResult
 * and the adapter. A tap in onRegionItemClick writes the chosen value and key into Constants and
 * calls back the host activity named by callFrom.
 */
package app.ui.textinput

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.defencematrimony.R
import com.domaininstance.data.api.RetrofitConnect
import com.domaininstance.data.model.HoroscopeGenerationModel
import com.domaininstance.data.model.RefineSearchCheckBox_ModelClass
import com.domaininstance.helpers.CustomEditText
import com.domaininstance.ui.fragments.Registration_ForthPage_Home_FragmentActivity
import com.domaininstance.utils.CommonResult
import com.domaininstance.utils.CommonUtilities
import com.domaininstance.utils.Constants
import com.domaininstance.utils.ExceptionTrack
import com.domaininstance.view.editprofile.HoroscopeGenerationNew

import app.databinding.HoroscopeRightMenuFragmentBinding
import app.storage.ListDataStore
import app.adapter.search.RefineSearchAdapter

import app.data.stringdata.StringDataLoader

import org.json.JSONObject

import java.util.Observable
import java.util.Observer

/**
 * The Observer role is how request results get back here: the loader created in onCreateView
 * registers this fragment, and update receives its notifications.
 */
class HoroscopeRightMenuFragment : Fragment(), Observer {

    internal lateinit var horoscopeRightMenuFragmentBinding: HoroscopeRightMenuFragmentBinding
    internal lateinit var horoscopeRightMenuFragmentViewModel: StringDataLoader
    /**
     * Selects both the data source in loadRefineData and the Constants fields written in
     * onRegionItemClick; expected values are 1 to 6, and 0 when the arguments lack the flag.
     */
    private var menuType: Int = 0
    /**
     * Rebuilt on every successful load rather than updated, so the ListView always shows a fresh
     * adapter over the current commonStatusResult.
     */
    internal var adapter: RefineSearchAdapter? = null
    private lateinit var nameValueParms: ArrayList<String>
    /**
     * Shared by the loaders and the click handler: a tapped row position indexes straight into
     * this list, so it must be the same list the current adapter was built from.
     */
    internal lateinit var commonStatusResult: ArrayList<RefineSearchCheckBox_ModelClass>
    /**
     * Names the host activity to call back; only "HoroscopeGeneration" and "RegistrationForthPage"
     * trigger a callback, and any other value makes every host notification a no-op.
     */
    private var callFrom=""
    /**
     * Runs after onCreateView, so the binding and loader already exist when loadRefineData uses
     * them; without a network only a toast is shown and the list stays unloaded.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (CommonUtilities.getInstance().isNetAvailable(context)) {
            loadRefineData()
            horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.GONE
        } else
            CommonUtilities.getInstance().displayToastMessage(Constants.NETWORK_ERROR, getContext())
    }

    /**
     * Hides the soft keyboard first, then stores the tapped row and notifies the host with the
     * same number as menuType.
     */
    internal fun onRegionItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val inputManager = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        this.view?.let { inputManager.hideSoftInputFromWindow(it.windowToken, 0) }
        // The "No result found" row is a placeholder, so tapping it stores nothing and notifies no
        // one.
        if (!commonStatusResult.get(position).value.equals("No result found", ignoreCase = true)) {
            // Each branch writes the row's value and its position field as a pair into Constants,
            // where later loads read them back. For example, country's key feeds the state request
            // in loadRefineData.
            when (menuType) {
                1 -> {
                    Constants.regCountry = commonStatusResult.get(position).value
                    Constants.regCountryKey = commonStatusResult.get(position).position
                    // The context is cast to the host's class, so the fragment must be attached to
                    // the activity that callFrom names, or the cast throws.
                    if(callFrom.equals("HoroscopeGeneration"))(context as HoroscopeGenerationNew).onRightMenuSelection(1)
                    else if(callFrom.equals("RegistrationForthPage"))(context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(1)

                }
                2 -> {
                    Constants.regState = commonStatusResult.get(position).value
                    Constants.regStateKey = commonStatusResult.get(position).position
                    if(callFrom.equals("HoroscopeGeneration"))(context as HoroscopeGenerationNew).onRightMenuSelection(2)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(2)

                }
                3 -> {
                    Constants.regCity = commonStatusResult.get(position).value
                    Constants.regCityKey = commonStatusResult.get(position).position
                    if(callFrom.equals("HoroscopeGeneration"))  (context as HoroscopeGenerationNew).onRightMenuSelection(3)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(3)
                }
                4 -> {
                    Constants.horoChartStyleValue = commonStatusResult.get(position).value
                    Constants.horoChartStyleKey = commonStatusResult.get(position).position
                    if(callFrom.equals("HoroscopeGeneration"))  (context as HoroscopeGenerationNew).onRightMenuSelection(4)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(4)
                }
                5 -> {
                    Constants.regLanguage = commonStatusResult.get(position).value
                    Constants.regLanguageKey= commonStatusResult.get(position).position
                    if(callFrom.equals("HoroscopeGeneration"))   (context as HoroscopeGenerationNew).onRightMenuSelection(5)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(5)

                }
                6 -> {
                    Constants.regTimecorrection = commonStatusResult.get(position).value
                    Constants.regTimecorrectionkey = commonStatusResult.get(position).position
                    if(callFrom.equals("HoroscopeGeneration"))   (context as HoroscopeGenerationNew).onRightMenuSelection(6)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(6)

                }
            }

        }

    }

    /**
     * Bound to the timeout layout; it repeats the onActivityCreated check so a retry only reloads,
     * and only hides the layout, when a network is available.
     */
    internal fun onTimeoutRetryClick(view: View) {
        if (CommonUtilities.getInstance().isNetAvailable(context)) {
            loadRefineData()
            horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.GONE
        } else
            CommonUtilities.getInstance().displayToastMessage(Constants.NETWORK_ERROR, getContext())
    }

    /**
     * Sends code 10 to the host so it can handle the close; nothing closes here directly.
     */
    internal fun onDrawerCloseClick(view: View?) {
        if(callFrom.equals("HoroscopeGeneration")) (context as HoroscopeGenerationNew).onRightMenuSelection(10)
        else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(10)
    }

    /**
     * Starts the progress dialog, which is cancelled either in the local-data branches below or in
     * update once a result arrives.
     */
    internal fun loadRefineData() {
        val reg_search_editText: CustomEditText = horoscopeRightMenuFragmentBinding.rightMenu.findViewById(R.id.reg_search_editText)
        // A new watcher is attached on each call, including every retry.
        reg_search_editText.addTextChangedListener(TrimmedTextWatcher(reg_search_editText, this))
        CommonUtilities.getInstance().showProgressDialog(getContext(), resources.getString(R.string.progressmsg))
        // Every request starts with the member and community ids; each menuType then appends its
        // own type string and parent keys.
        nameValueParms = ArrayList()
        nameValueParms.add(Constants.MATRIID)
        nameValueParms.add(Constants.COMMUNITYID)
        // Types 1 to 3 always go to the server with request code 2038 and a reply code that update
        // matches (2039, 2040, 2041). Types 4 to 6 try local JSON first. Any other menuType
        // matches no branch and sends nothing.
        when {
            menuType == 1 -> {
                nameValueParms.add("1")
                horoscopeRightMenuFragmentViewModel.loadStringData(nameValueParms,
                        2038, 2039)
            }
            menuType == 2 -> {
                nameValueParms.add("2")
                // The state list depends on a country already chosen, read from the key stored
                // when a country row was tapped.
                nameValueParms.add(Constants.regCountryKey)
                horoscopeRightMenuFragmentViewModel.loadStringData(nameValueParms,
                        2038, 2040)
            }
            menuType == 3 -> {
                nameValueParms.add("3")
                nameValueParms.add(Constants.regCountryKey)
                // For menuType 3 the list is [MATRIID, COMMUNITYID, "3", regCountryKey,
                // regStateKey], so both country and state must be picked before the city list is
                // loaded.
                nameValueParms.add(Constants.regStateKey)
                horoscopeRightMenuFragmentViewModel.loadStringData(nameValueParms,
                        2038, 2041)
            }
            menuType == 4 -> {
                var listDataStore =
                    ListDataStore(context)
                var result = listDataStore.getData(2042,
                    HoroscopeGenerationNew.chartStyleJson
                )
                commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                // When local data yields rows, the list is bound and the dialog closed with no
                // request. When it yields none, a listing request follows whose reply, code 2037,
                // is handled in update.
                if (commonStatusResult.size != 0) {
                    adapter = RefineSearchAdapter(context, commonStatusResult)
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView).adapter =
                        adapter
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_chartstyle)
                    CommonUtilities.getInstance().cancelProgressDialog(getContext())
                } else {
                    // This fallback request uses memberID and regCommunityKey instead of the
                    // MATRIID and COMMUNITYID used for types 1 to 3.
                    val listingParms = ArrayList<String>()
                    listingParms.add(Constants.memberID)
                    listingParms.add(Constants.regCommunityKey)
                    horoscopeRightMenuFragmentViewModel.loadStringData(listingParms,
                            2043, 2037)
                }
            }
            menuType == 5 -> {
                var listDataStore =
                    ListDataStore(context)
                // Same local-first pattern as chart style, reading
                // HoroscopeGenerationNew.languageJson under code 20144; an empty result sends the
                // same 2043/2037 listing request.
                val result = listDataStore.getData(
                    20144,
                    HoroscopeGenerationNew.languageJson
                )
                commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                if (commonStatusResult.size != 0) {
                    adapter = RefineSearchAdapter(context, commonStatusResult)
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView).adapter =
                        adapter
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_language)
                    CommonUtilities.getInstance().cancelProgressDialog(getContext())
                } else {
                    val listingParms = ArrayList<String>()
                    listingParms.add(Constants.memberID)
                    listingParms.add(Constants.regCommunityKey)
                    horoscopeRightMenuFragmentViewModel.loadStringData(listingParms,
                        2043, 2037)
                }
            }
            menuType == 6 -> {
                var listDataStore =
                    ListDataStore(context)
                // Time correction reads HoroscopeGenerationNew.timeCorrectionJson under code 20145
                // and falls back to the same listing request when empty.
                val result = listDataStore.getData(
                    20145,
                    HoroscopeGenerationNew.timeCorrectionJson
                )
                commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                if (commonStatusResult.size != 0) {
                    adapter = RefineSearchAdapter(context, commonStatusResult)
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView).adapter =
                        adapter
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_time_corr)
                    CommonUtilities.getInstance().cancelProgressDialog(getContext())
                } else {
                    val listingParms = ArrayList<String>()
                    listingParms.add(Constants.memberID)
                    listingParms.add(Constants.regCommunityKey)
                    horoscopeRightMenuFragmentViewModel.loadStringData(listingParms,
                        2043, 2037)
                }
            }

        }

    }

    /**
     * The loader must be created and observed here, before onActivityCreated calls loadRefineData,
     * or its results would have no observer.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        horoscopeRightMenuFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_horoscope_right_menu, container, false)
        horoscopeRightMenuFragmentViewModel = StringDataLoader()
        // Registering before any request is sent means no notification can be missed.
        horoscopeRightMenuFragmentViewModel.addObserver(this)

        arguments?.let {
            // The key is the text of R.string.flag; when it is missing, getInt returns 0 and
            // loadRefineData does nothing.
            menuType = it.getInt(getString(R.string.flag))
            // The string template turns a missing value into the text "null", which matches
            // neither host name, so callbacks are skipped.
            callFrom = "${it.getString("callFrom")}"
        }

        // Forwards list taps to onRegionItemClick, whose position is read against
        // commonStatusResult.
        horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView)
            .onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    onRegionItemClick(parent, view, position, id)
                }
        horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ImageView>(R.id.drawer_close)
            .setOnClickListener { v -> onDrawerCloseClick(v) }
        horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout)
            .setOnClickListener { v -> onTimeoutRetryClick(v) }
        return horoscopeRightMenuFragmentBinding.root
    }

    /**
     * Handles three outcomes of a CommonResult: the 2037 chart-style listing parsed into a model,
     * empty or exception replies that send code 0 to the host and show retry, and country, state
     * or city JSON replies chosen by request code.
     */
    override fun update(observable: Observable?, data: Any?) {

        try {
            if (data !is CommonResult) {
                return
            }
            // The keyboard is shown for any CommonResult, before the reply is checked.
            CommonUtilities.getInstance().showSoftKeyboard(activity, horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText))
            // The 2037 reply is handled on its own path and always returns, so it never reaches
            // the JSON body parsing below.
            if (data.getReqType() == 2037) {
                val responseDataModel: HoroscopeGenerationModel = RetrofitConnect.getInstance().dataConvertor(data.getResponse(), HoroscopeGenerationModel::class.java)
                if (responseDataModel.RESPONSECODE.equals("200", ignoreCase = true)) {
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.GONE
                    val savedcentralObject = JSONObject()
                    var listDataStore =
                        ListDataStore(context)
                    // Rows are keyed by index into a JSONObject, so a LISTING of three items
                    // becomes keys "0", "1" and "2", the shape getData reads for code 2042.
                    for (iterator in responseDataModel.VALUE.CHART.LISTING.indices)
                        savedcentralObject.put("" + iterator, responseDataModel.VALUE.CHART.LISTING.get(iterator))
                    val result = listDataStore.getData(
                        2042,
                        savedcentralObject
                    )
                    commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_chartstyle)
                    // The success path binds the list, closes the dialog and returns early,
                    // skipping the shared cancel below.
                    commonStatusResult?.let { it1 ->
                        adapter = RefineSearchAdapter(context, it1)
                        horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView).adapter =
                            adapter
                        CommonUtilities.getInstance().cancelProgressDialog(context)
                        return@update
                    }
                } else
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.VISIBLE
                // Reached when the response code is not "200"; the timeout layout is already
                // visible, so the user can retry.
                CommonUtilities.getInstance().cancelProgressDialog(context)
                return
            }
            // A missing response or body counts as empty, so the empty check below catches it.
            val result = data.getResponse()?.body()?.toString() ?: ""
            // For every non-2037 result the dialog closes here, before the reply is checked, so
            // the later branches need not close it.
            CommonUtilities.getInstance().cancelProgressDialog(getContext())
            // An empty body shows the error toast, tells the host named by callFrom with code 0
            // and reveals the retry layout.
            if (result.length == 0) {

                CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.common_error_msg), getContext())
                if(callFrom.equals("HoroscopeGeneration")) (context as HoroscopeGenerationNew).onRightMenuSelection(0)
                else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(0)
                horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.VISIBLE
                return
            }

            // A body with this marker is treated as a server-side exception instead of a list.
            if (result.contains("ExceptionBlock")) //  checking service responded with exception or not
            {
                try {
                    if(callFrom.equals("HoroscopeGeneration")) (context as HoroscopeGenerationNew).onRightMenuSelection(0)
                    else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(0)
                    // The marker carries no exception detail, so the common message is shown, then
                    // the timeout layout to retry.
                    CommonUtilities.getInstance().serviceException(getContext(), null)
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.VISIBLE
                    return
                } catch (e: Exception) {
                    // Failures while notifying the host, such as a failed context cast, are
                    // tracked with the request code and raw response, and no list is shown.
                    ExceptionTrack.getInstance().TrackResponseCatch(e, data.getReqType().toString() + "", data.getResponse())
                    return
                }

            }
            // getString throws when RESPONSECODE or ERRORDESC is missing; that exception ends in
            // the outer catch with no error shown.
            var outJsonObject = CommonUtilities.getInstance().convertToJsonObject(result)
            var listDataStore =
                ListDataStore(context)
            // Only when this check passes is the reply parsed. Any rejection shows the common
            // error, sends code 0 to the host and reveals the retry layout.
            if (CommonUtilities.getInstance().isServiceResponseValidOrNot(outJsonObject.getString("RESPONSECODE"), outJsonObject.getString("ERRORDESC"))) {//  checking service responded with true result or not
                horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.GONE
                // The reply code picks both the getData parser and the search hint, matching the
                // code sent for menuType 1, 2 or 3 in loadRefineData.
                if (data.getReqType() == 2039) {
                    val result = listDataStore.getData(
                        2039,
                        outJsonObject
                    )
                    commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_country)
                } else if (data.getReqType() == 2040) {
                    val result = listDataStore.getData(
                        2040,
                        outJsonObject
                    )
                    commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_state)
                } else if (data.getReqType() == 2041) {
                    val result = listDataStore.getData(
                        2041,
                        outJsonObject
                    )
                    commonStatusResult = result as ArrayList<RefineSearchCheckBox_ModelClass>
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<CustomEditText>(R.id.reg_search_editText)
                        .hint = context!!.resources.getString(R.string.horo_select_city)
                }
                // For a request code outside 2039 to 2041, no branch above assigns a list, so this
                // rebinds whatever commonStatusResult already held.
                commonStatusResult?.let { it1 ->
                    adapter = RefineSearchAdapter(context, it1)
                    horoscopeRightMenuFragmentBinding.rightMenu.findViewById<ListView>(R.id.reg_listView).adapter =
                        adapter
                    return@update
                }

            } else {
                // Same handling as an empty body: toast, code 0 to the host, retry layout shown.
                CommonUtilities.getInstance().displayToastMessage(resources.getString(R.string.common_error_msg), getContext())
                if(callFrom.equals("HoroscopeGeneration")) (context as HoroscopeGenerationNew).onRightMenuSelection(0)
                else if(callFrom.equals("RegistrationForthPage")) (context as Registration_ForthPage_Home_FragmentActivity).onRightMenuItemSelected(0)
                horoscopeRightMenuFragmentBinding.rightMenu.findViewById<View>(R.id.timeout_layout).visibility = View.VISIBLE
                return
            }

        } catch (e: Exception) {
            // Any other failure in update is only printed, so the progress dialog, hint and list
            // stay as they were.
            e.printStackTrace()

        }
    }
}
