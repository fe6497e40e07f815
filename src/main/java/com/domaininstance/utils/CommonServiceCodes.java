package com.domaininstance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import android.view.View;

import android.widget.PopupMenu;

import androidx.fragment.app.FragmentManager;

import com.defencematrimony.R;
import com.domaininstance.data.api.ApiServices;
import com.domaininstance.data.api.RetrofitConnect;
import com.domaininstance.data.database.SharedPreferenceData;
import com.domaininstance.data.model.EI_PM_OperationModel;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.ui.activities.HomeScreenActivity;
import com.domaininstance.ui.activities.ViewProfileActivity;
import com.domaininstance.view.editprofile.HoroscopeGenerationNew;
import com.domaininstance.view.editprofile.StarActivity;
import com.domaininstance.view.webview.WebViewActivity;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

import app.network.ResponseCallback;
import app.ui.interest.InterestDialogFragment;
import retrofit2.Response;

/**
 * The shared member actions, tracking and dialogs, held in one instance.
 */
public class CommonServiceCodes {

    private static CommonServiceCodes instance;

    /**
     * synchronized, so threads racing on the first call still share one instance.
     */
    public static synchronized CommonServiceCodes getInstance() {
        if (instance == null) instance = new CommonServiceCodes();
        return instance;
    }

    /** The log-in tracking of page, section and error; with no tracking service here it writes to the log. */
    public void callLoginTrackAPI(String... values) {
        Log.i("LoginTrack", Arrays.toString(values));
    }

    /** The tracking of a step of a screen's form; with no tracking service here it writes to the log. */
    public void trackNavigationDrawer(Activity activity, int step, int page) {
        Log.i("DrawerTrack", activity.getLocalClassName() + " / " + step + " / " + page);
    }

    /** 2 when the reply logs the member in, 1 when its message is to be shown. */
    public int checkNormalLoginValidity(Activity activity, String message, int status, LoginModel login) {
        // Only RESPONSECODE decides. The other arguments do not change the result.
        return "200".equals(login.RESPONSECODE) ? 2 : 1;
    }

    /** Keeps the member's session and opens the home screen; the last member's profile is dropped. */
    public void callHomeMobileVerify(Context context, LoginModel login) {
        Constants.MATRIID = login.MATRIID;
        Constants.USER_GENDER = login.GENDER;
        Constants.SESSPAIDSTATUS = login.PAIDSTATUS;
        // profileInfo is static and outlives a log-out. Clearing it stops the home screen showing
        // the previous member's profile.
        HomeScreenActivity.profileInfo = null;
        Constants.IS_DASH_REFRESH = true;
        Constants.SEGMENT_USER = true;
        Constants.COMMUNITYID = login.COMMUNITYID;
        // The domain is taken from the first account detail and lower-cased: "Example" becomes
        // "example".
        Constants.LOGIN_DOMAIN_NAME = login.ACCOUNTDETAILS.ACCOUNTDETAIL.get(0).DOMAINNAME.toLowerCase();
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "domain_name", Constants.LOGIN_DOMAIN_NAME);
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "UserMatriId", login.MATRIID);
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "Gender", login.GENDER);
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "publish_status", login.PUBLISH);
        // The whole reply is kept as JSON.
        SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "loginmodel", new Gson().toJson(login));
        // context must be an Activity. Starting an activity from any other Context without
        // FLAG_ACTIVITY_NEW_TASK throws.
        context.startActivity(new Intent(context, HomeScreenActivity.class));
    }

    /** An analytics event whose category, action and label are string resources. */
    public void sendFATrack(Context context, int category, int action, int label) {
        // A null context sends nothing. category, action and label are string resource ids.
        if (context != null) GAAnalyticsOperations.getInstance().sendAnalyticsEvent(context,
                context.getString(category), context.getString(action), context.getString(label), 1);
    }

    /** The payment tracking of referrer, page, section and membership; with no tracking service here it writes to the log. */
    public void callPaymentTrackAPI(String... values) {
        Log.i("PaymentTrack", Arrays.toString(values));
    }

    /** Keeps the phone numbers the member has left to view, as the profile gives them. */
    public void getPhoneCount(Context context) {
        // Stored only when the profile and its count are both present. Otherwise the stored value
        // stays as it was.
        if (HomeScreenActivity.profileInfo != null && HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT != null)
            SharedPreferenceData.getInstance().updateDataInSharedPreferences(context, "phone_count_left", HomeScreenActivity.profileInfo.COOKIEINFO.NUMBERSLEFT);
    }

    /** Asks the member to complete the profile. */
    public void intermediatePopUp(Context context, String title, FragmentManager manager, String content, String from) {
        // Only the context is used. The message is always pcs_popup_msg.
        new AlertDialog.Builder(context).setMessage(R.string.pcs_popup_msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The screen that one of the member's own profile steps opens: "5" the horoscope, "7" the star. */
    public Intent CommonLanding(Context context, String type, String matriId) {
        // Any type but "5" opens the star screen, not only "7".
        return new Intent(context, "5".equals(type) ? HoroscopeGenerationNew.class : StarActivity.class).putExtra("matriId", matriId);
    }

    /** The marketing tracker's page visit; with no tracking service here it writes to the log. */
    public void GamoogaApiCall(Context context, String page) {
        Log.i("Gamooga", page);
    }

    /** A page of the web app, such as the member's privacy settings. */
    public void callWebAppPage(Activity activity, String page) {
        // page is appended to WEBVIEWURL as given.
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("pageURL", Constants.WEBVIEWURL + page));
    }

    /** An alert that the member can only close. */
    public void showAppUpgradeAlert(Context context, String message, boolean cancelable) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Offers the paid membership, with what it would let the member do. */
    public void showContexualPaymentPromo(Context context, String message, String thumbUrl, Object extra, String category, String gaCategory, String gaLabel) {
        // Only the message reaches the promo.
        CommonUtilities.getInstance().showPaymentPromo(context, message);
    }

    /** A tap on a member's photo opens that member's profile, as a tap on the card does. */
    public void profileImageListOrGrid(Context context, int position, String sectionType, String gaCategory) {
        ((Activity) context).startActivityForResult(new Intent(context, ViewProfileActivity.class)
                .putExtra("selecteditem", position).putExtra("from", "listorgrid").putExtra("fromDashboardPage", sectionType), 105);
    }

    /**
     * Shortlists the member, or with "SP" or "SP_UNDO" takes the shortlist back, then tells the list through returnData:
     * 907 for a member taken off the shortlist sections, 3000 for one no longer shortlisted, 901 for one shortlisted.
     */
    public void shortlistListOrGrid(View view, String from, InterestDialogFragment.InterestDialogListener listener, Context context, int position, String operation, String matriId, String gaLabel) {
        Constants.selected_list_item_position = position;
        // "SP" and "SP_UNDO" both remove, which sends "remove". Anything else sends "add".
        boolean remove = "SP".equals(operation) || "SP_UNDO".equals(operation);
        // Only an add marks the row. A removal leaves PROFILESHORTLISTED as it is. A failure
        // returns 0.
        memberAction(context, 304, listener, position, 0, reply -> {
            // The conversation cards shortlist "new_home", the profile cards "dash".
            if (!remove && "new_home".equals(from)) Constants.communicationList.get(position).PROFILESHORTLISTED = "Y";
            else if (!remove) Constants.alllistdata.get(position).PROFILESHORTLISTED = "Y";
            listener.returnData("SP".equals(operation) ? 907 : remove ? 3000 : 901, position);
        }, Constants.MATRIID, matriId, remove ? "remove" : "add");
    }

    /** Sends the member an interest; once it has gone, returnData(3001) shows that it did. */
    public void sendinterestListOrGrid(View view, String from, Context context, int position, String thumbUrl, String sectionTitle, String matriId,
                                       InterestDialogFragment.InterestDialogListener listener, String gaCategory, String gaAction, String gaLabel, String extra1, String extra2) {
        Constants.selected_list_item_position = position;
        memberAction(context, 301, listener, position, 0, reply -> {
            // The sent interest's message id is kept.
            Constants.SEND_INTEREST_MESSAGE_ID = reply.MSGID;
            listener.returnData(3001, position);
        }, Constants.MATRIID, matriId);
    }

    /** A paid member's mail to the member, written for them; a refused mail takes the row's contacted mark back (900). */
    public void sendMailAutoFill(Context context, InterestDialogFragment.InterestDialogListener listener, String matriId, String memberType, String action, String sectionTitle, String extra, String name, String thumbUrl) {
        // The last matching row wins. With no match, the previous position stays.
        for (int i = 0; i < Constants.alllistdata.size(); i++) {
            if (Constants.alllistdata.get(i).MATRIID.equals(matriId)) Constants.selected_list_item_position = i;
        }
        int position = Constants.selected_list_item_position;
        // A refused or failed mail returns 900. A sent one returns 901.
        memberAction(context, 302, listener, position, 900, reply -> {
            CommonUtilities.getInstance().displayToastMessage(context.getString(R.string.mail_sent, name), context);
            listener.returnData(901, position);
        }, Constants.MATRIID, matriId, context.getString(R.string.auto_mail, name));
    }

    /** The card's menu: "Not interested" hides the member from the member's lists and returns the request code. */
    public void showContentPopUp(InterestDialogFragment.InterestDialogListener listener, View anchor, Context context, String matriId, String maskedMatriId,
                                 int position, int requestCode, String from, String sectionTitle, String extra1, String extra2, boolean flag) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(R.string.not_interested);
        popup.setOnMenuItemClickListener(item -> {
            // The request code returns only on success. A failure returns 0.
            memberAction(context, 303, listener, position, 0, reply -> listener.returnData(requestCode, position), Constants.MATRIID, matriId);
            return true;
        });
        popup.show();
    }

    /** Sends one of the member actions; a refusal or failure shows why and returns failCode, 0 changing nothing. */
    private void memberAction(Context context, int request, InterestDialogFragment.InterestDialogListener listener, int position, int failCode,
                              Consumer<EI_PM_OperationModel> done, String... values) {
        ApiServices api = RetrofitConnect.getInstance().retrofit(UrlGenerator.getRetrofitBaseUrl(0));
        // values are sent in order: the member, the other member, then any extra, such as "add" or
        // the mail text.
        RetrofitConnect.getInstance().AddToEnqueue(api.doSendInterest(UrlGenerator.getRetrofitRequestUrlForPost(request),
                WebServiceUrlParameters.getInstance().getRetroFitParameters(new ArrayList<>(Arrays.asList(values)), request)), new ResponseCallback() {
            @Override
            public void onReceiveResult(int requestCode, Response response) {
                EI_PM_OperationModel reply = RetrofitConnect.getInstance().dataConvertor(response, EI_PM_OperationModel.class);
                // Only RESPONSECODE "200" counts as done.
                if ("200".equals(reply.RESPONSECODE)) {
                    done.accept(reply);
                } else {
                    CommonUtilities.getInstance().displayToastMessage(reply.ERRORDESC, context);
                    listener.returnData(failCode, position);
                }
            }

            @Override
            public void onReceiveError(int requestCode, String error) {
                CommonUtilities.getInstance().displayToastMessage(context.getString(R.string.network_msg), context);
                // A network failure returns the same failCode as a refusal.
                listener.returnData(failCode, position);
            }
        }, request);
    }

    /** Asks the store for its review card; the store decides whether to show it. */
    public void showInAppReview(Activity activity, int type) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // A failed request shows nothing. The launch's outcome is not awaited, and type is not
        // used.
        manager.requestReviewFlow().addOnSuccessListener(info -> manager.launchReviewFlow(activity, info));
    }
}
