package com.domaininstance.utils;

import com.domaininstance.data.model.CommunicationModel;
import com.domaininstance.data.model.SearchResultsModel;

import java.util.ArrayList;

/**
 * Process-wide mutable state: every value here starts over when the process starts.
 */
public class Constants {
    public static final String SHARED_PREFE_FILE_NAME = "CommunityPreferences";
    /** The app name's delimiter: the text before it is shown yellow, the rest red. */
    public static final String PrefixAppName = "Matrimony";
    /** On for test builds: the log-in screen then shows the server URL field. */
    public static boolean testCheck = false;
    public static String trkReferrer = "";
    public static String referrerpage = "";
    public static String osVersion = "";
    public static String deviceModel = "";
    public static int scrollPosition = 0;
    public static String PAYMENTDASHBANNER;
    public static int CHAT_SOCKET_TIMEOUT = 30;
    /**
     * Set by checkLoginIsValidOrNot; WebServiceUrlParameters adds it to a request that has no
     * MATRIID of its own. Empty until log-in.
     */
    public static String MATRIID = "";
    /** "1" for a male member, "2" for a female one. */
    public static String USER_GENDER = "";
    /** "1" while the member's membership is paid. */
    public static String SESSPAIDSTATUS = "";
    public static String LOGIN_DOMAIN_NAME = "";
    public static boolean ADDON_SEPERATE = false;
    /** 1 asks for the store's own review instead of the app's rating dialog. */
    public static int INAPPREVIEW = 0;
    public static String ASSISTEDEXPLORERURL;
    /** The web app's address, where the member's settings such as photo privacy are; none here. */
    public static String WEBVIEWURL = "";
    /** The preference that hides the menu's rate-us item once it holds "0". */
    public static final String RATEUSPOPUPSCREEN = "RateUsPopupScreen";

    /** Set when the dashboard is to load anew the next time it shows. */
    public static boolean IS_DASH_REFRESH = true;
    /** The members of the dashboard's list section last bound, and of its communication section. */
    public static ArrayList<SearchResultsModel.PROFILE> alllistdata = new ArrayList<>();
    /**
     * Shared between screens, so a change made on one screen shows on the others.
     */
    public static ArrayList<CommunicationModel.PROFILEDETAIL> communicationList = new ArrayList<>();
    public static int selected_list_item_position = 0;
    public static int communicationPos = 0;
    public static boolean isInboxActionDone = false;
    public static String SEND_INTEREST_MESSAGE_ID = "";
    public static String COMMUNITYID = "";
    /** 0 while chat works, 1 under maintenance, 2 switched off. */
    public static int ChatStatus = 0;
    /** Set while a free member's marketing segment is still to be sent. */
    public static boolean SEGMENT_USER = true;
    public static String selectedTabName = "";
    public static final String NUMBEROFPAYMENTS = "NumberOfPayments";
    public static final String GAMOOGATAG = "GamoogaTag";
    /** The help centre: 1 opens the web help centre at CHATBOTAPIURL, anything else the support chat. */
    public static int CHATBOTFLAG = 0;
    public static String CHATBOTAPIURL;
    public static String CHATBOTLOGOURL;
    public static final String NETWORK_ERROR = "No network connection. Please check your connection and try again.";
    /** The member and community whose chart styles the server lists when the shipped lists are empty. */
    public static String memberID = "";
    public static String regCommunityKey = "";
    /** The picks of the horoscope's lists: the value shown and its key. */
    public static String regCountry = "", regCountryKey = "", regState = "", regStateKey = "", regCity = "", regCityKey = "";
    public static String horoChartStyleValue = "", horoChartStyleKey = "", regLanguage = "", regLanguageKey = "", regTimecorrection = "", regTimecorrectionkey = "";
}
