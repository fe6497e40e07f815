package com.domaininstance.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.domaininstance.data.database.SharedPreferenceData;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.ui.activities.HomeScreenActivity;
import com.google.gson.Gson;

import java.util.Arrays;

public class CommonServiceCodes {

    private static CommonServiceCodes instance;

    public static synchronized CommonServiceCodes getInstance() {
        if (instance == null) instance = new CommonServiceCodes();
        return instance;
    }

    /** The log-in tracking of page, section and error; with no tracking service here it writes to the log. */
    public void callLoginTrackAPI(String... values) {
        Log.i("LoginTrack", Arrays.toString(values));
    }

    /** 2 when the reply logs the member in, 1 when its message is to be shown. */
    public int checkNormalLoginValidity(Activity activity, String message, int status, LoginModel login) {
        return "200".equals(login.RESPONSECODE) ? 2 : 1;
    }

    /** Keeps the member's session and opens the home screen. */
    public void callHomeMobileVerify(Context context, LoginModel login) {
        Constants.MATRIID = login.MATRIID;
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "UserMatriId", login.MATRIID);
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "loginmodel", new Gson().toJson(login));
        context.startActivity(new Intent(context, HomeScreenActivity.class));
    }
}
