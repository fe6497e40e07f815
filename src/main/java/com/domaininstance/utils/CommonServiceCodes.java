package com.domaininstance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.defencematrimony.R;
import com.domaininstance.data.database.SharedPreferenceData;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.ui.activities.HomeScreenActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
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

    /** Keeps the member's session and opens the home screen; the last member's profile is dropped. */
    public void callHomeMobileVerify(Context context, LoginModel login) {
        Constants.MATRIID = login.MATRIID;
        Constants.USER_GENDER = login.GENDER;
        Constants.SESSPAIDSTATUS = login.PAIDSTATUS;
        HomeScreenActivity.profileInfo = null;
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "domain_name",
                login.ACCOUNTDETAILS.ACCOUNTDETAIL.get(0).DOMAINNAME.toLowerCase());
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "UserMatriId", login.MATRIID);
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "loginmodel", new Gson().toJson(login));
        context.startActivity(new Intent(context, HomeScreenActivity.class));
    }

    /** An analytics event whose category, action and label are string resources. */
    public void sendFATrack(Context context, int category, int action, int label) {
        if (context != null) GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                context.getString(category), context.getString(action), context.getString(label), 1);
    }

    /** The payment tracking of referrer, page, section and membership; with no tracking service here it writes to the log. */
    public void callPaymentTrackAPI(String... values) {
        Log.i("PaymentTrack", Arrays.toString(values));
    }

    /** Keeps the phone numbers the member has left to view, as the profile gives them. */
    public void getPhoneCount(Context context) {
        if (HomeScreenActivity.profileInfo != null && HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT != null)
            SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "phone_count_left", HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT);
    }

    /** Asks the member to complete the profile. */
    public void intermediatePopUp(Context context, String title, FragmentManager manager, String content, String from) {
        new AlertDialog.Builder(context).setMessage(R.string.pcs_popup_msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Asks the store for its review card; the store decides whether to show it. */
    public void showInAppReview(Activity activity, int type) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnSuccessListener(info -> manager.launchReviewFlow(activity, info));
    }
}
