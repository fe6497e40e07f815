package com.domaininstance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.ui.interest.InterestDialogFragment;

import com.defencematrimony.R;
import com.domaininstance.data.database.SharedPreferenceData;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.ui.activities.HomeScreenActivity;
import com.domaininstance.view.editprofile.HoroscopeGenerationNew;
import com.domaininstance.view.editprofile.StarActivity;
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
        Constants.IS_DASH_REFRESH = true;
        Constants.SEGMENT_USER = true;
        Constants.COMMUNITYID = login.COMMUNITYID;
        Constants.LOGIN_DOMAIN_NAME = login.ACCOUNTDETAILS.ACCOUNTDETAIL.get(0).DOMAINNAME.toLowerCase();
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "domain_name", Constants.LOGIN_DOMAIN_NAME);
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

    /** The screen that one of the member's own profile steps opens: "5" the horoscope, "7" the star. */
    public Intent CommonLanding(Context context, String type, String matriId) {
        return new Intent(context, "5".equals(type) ? HoroscopeGenerationNew.class : StarActivity.class).putExtra("matriId", matriId);
    }

    /** The marketing tracker's page visit; with no tracking service here it writes to the log. */
    public void GamoogaApiCall(Context context, String page) {
        Log.i("Gamooga", page);
    }

    /** An alert that the member can only close. */
    public void showAppUpgradeAlert(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Offers the paid membership, with what it would let the member do. */
    public void showContexualPaymentPromo(Context context, String message, String thumbUrl, Object extra, String category, String gaCategory, String gaLabel) {
        CommonUtilities.getInstance().showPaymentPromo(context, message);
    }

    public void profileImageListOrGrid(Context context, int position, String sectionType, String gaCategory) {
    }

    public void shortlistListOrGrid(View view, String from, InterestDialogFragment.InterestDialogListener listener, Context context, int position, String operation, String matriId, String gaLabel) {
    }

    public void sendMailAutoFill(Context context, InterestDialogFragment.InterestDialogListener listener, String matriId, String memberType, String action, String sectionTitle, String extra, String name, String thumbUrl) {
    }

    public void sendinterestListOrGrid(View view, String from, Context context, int position, String thumbUrl, String sectionTitle, String matriId,
                                       InterestDialogFragment.InterestDialogListener listener, String gaCategory, String gaAction, String gaLabel, String extra1, String extra2) {
    }

    public void showContentPopUp(InterestDialogFragment.InterestDialogListener listener, View anchor, Context context, String matriId, String maskedMatriId,
                                 int position, int requestCode, String from, String sectionTitle, String extra1, String extra2, boolean flag) {
    }

    /** Asks the store for its review card; the store decides whether to show it. */
    public void showInAppReview(Activity activity, int type) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnSuccessListener(info -> manager.launchReviewFlow(activity, info));
    }
}
