/*
 * Holds, for each request code, the ordered names of the form fields the server expects. It turns
 * a caller's positional values into a name-to-value map for a Retrofit form request. The table is
 * filled once in the static block. getRetroFitParameters looks up the names for a code and pairs
 * the i-th value with the i-th name. Callers such as LoginViaOTP and MemberShipInfo build their
 * value lists in the order of these arrays.
 */
package com.domaininstance.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Names the positional values of each request code's list as the server's form fields. */
public class WebServiceUrlParameters {

    private static WebServiceUrlParameters instance;
    /**
     * Keyed by request code; filled during class initialisation and only read afterwards.
     */
    private static final Map<Integer, String[]> FIELDS = new HashMap<>();

    static {
        FIELDS.put(1, new String[]{"ID", "PASSWORD", "LOGINSOURCE", "TRKPAGE", "TRKSECTION", "IDTYPE",
                "DEVICEID", "REGID", "APPVERSION", "APPTYPE"});
        FIELDS.put(2, new String[]{"MATRIID", "SALT", "COMMUNITYID", "LOGINSOURCE", "TRKPAGE", "TRKSECTION", "IDTYPE",
                "DEVICEID", "REGID", "APPVERSION", "APPTYPE"});
        FIELDS.put(5, new String[]{"MATRIID", "COUNTRYCODE"});
        FIELDS.put(7, new String[]{"ID"});
        FIELDS.put(9, new String[]{"MATRIID", "FEEDBACK"});
        FIELDS.put(2017, new String[]{"MATRIID", "RATED", "APPTYPE"});
        FIELDS.put(23, new String[]{"MATRIID"});
        FIELDS.put(24, new String[]{"MATRIID", "ORDER"});
        FIELDS.put(25, new String[]{"MATRIID", "PHOTO"});
        FIELDS.put(26, new String[]{"MATRIID", "IMAGEINDEX", "DELETETYPE", "TRUSTBADGE"});
        FIELDS.put(204, new String[]{"MATRIID"});
        FIELDS.put(301, new String[]{"MATRIID", "OPPMATRIID"});
        FIELDS.put(302, new String[]{"MATRIID", "OPPMATRIID", "MESSAGE"});
        FIELDS.put(303, new String[]{"MATRIID", "OPPMATRIID"});
        FIELDS.put(304, new String[]{"MATRIID", "OPPMATRIID", "OPERATION"});
        FIELDS.put(310, new String[]{"MATRIID"});
        FIELDS.put(309, new String[]{"MATRIID", "AUTORENEW"});
        FIELDS.put(306, new String[]{"MATRIID", "OPPMATRIID", "GENDER", "PUBLISH"});
        FIELDS.put(307, new String[]{"MATRIID", "OPPMATRIID"});
        FIELDS.put(308, new String[]{"MATRIID", "OPPMATRIID"});
        FIELDS.put(305, new String[]{"MATRIID", "OPPMATRIID", "MSGID", "MSGTYPE", "PUBLISH", "OPPPUBLISH", "SOURCE"});
        FIELDS.put(2044, new String[]{"MATRIID", "TYPE"});
        FIELDS.put(2039, new String[]{"MATRIID", "COMMUNITYID", "LISTTYPE"});
        FIELDS.put(2040, new String[]{"MATRIID", "COMMUNITYID", "LISTTYPE", "COUNTRY"});
        FIELDS.put(2041, new String[]{"MATRIID", "COMMUNITYID", "LISTTYPE", "COUNTRY", "STATE"});
        FIELDS.put(20088, new String[]{"MATRIID", "OPPMATRIID"});
        FIELDS.put(20004, new String[]{"EDITVALUE", "OLDVALUE", "CATEGORY"});
        FIELDS.put(20005, new String[]{"EDITVALUE", "OLDVALUE", "CATEGORY", "SUBCATEGORY"});
        FIELDS.put(20006, new String[]{"EDITVALUE", "ABOUTFAMILY"});
        FIELDS.put(20007, new String[]{"EDITVALUE", "ABOUTPARTNER"});
        FIELDS.put(20108, new String[]{"ID"});
        FIELDS.put(20109, new String[]{"ID", "OTP"});
        FIELDS.put(20110, new String[]{"NEWPASSWORD", "CONFIRMPASSWORD", "MOBKEY"});
    }

    /**
     * The instance has no state of its own; all lookups go through the static table.
     */
    public static synchronized WebServiceUrlParameters getInstance() {
        if (instance == null) instance = new WebServiceUrlParameters();
        return instance;
    }

    public Map<String, String> getRetroFitParameters(ArrayList<String> values, int requestCode) {
        String[] names = FIELDS.get(requestCode);
        // A code with no field list throws instead of sending an empty form.
        if (names == null) throw new IllegalArgumentException("No fields for request " + requestCode);
        // LinkedHashMap keeps the fields in table order. putIfAbsent below keeps a MATRIID that
        // the values already supplied, so only lists without that field, such as codes 1 or 20108,
        // get Constants.MATRIID added at the end.
        Map<String, String> params = new LinkedHashMap<>();
        // Pairing stops at the shorter of the two lists, so extra values are dropped and trailing
        // names with no value are left out. For example, code 20109 with ["m@x", "1234"] gives
        // {ID=m@x, OTP=1234}, while code 20108 with the same list gives {ID=m@x}.
        for (int i = 0; i < names.length && i < values.size(); i++) {
            // A null value becomes an empty string, so the field is still sent.
            params.put(names[i], values.get(i) == null ? "" : values.get(i));
        }
        // Every request carries the logged-in member, whose session the server keeps by this id.
        params.putIfAbsent("MATRIID", Constants.MATRIID);
        return params;
    }
}
