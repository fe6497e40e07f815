package com.domaininstance.utils;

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
    /** The preference that hides the menu's rate-us item once it holds "0". */
    public static final String RATEUSPOPUPSCREEN = "RateUsPopupScreen";
}
