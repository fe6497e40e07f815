package com.domaininstance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.defencematrimony.R;
import com.domaininstance.CommunityApplication;
import com.domaininstance.data.database.SharedPreferenceData;
import com.domaininstance.data.model.LoginModel;
import com.domaininstance.ui.activities.PaymentOffersActivityNew;
import com.domaininstance.view.login.LoginMainActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtilities {

    private static CommonUtilities instance;
    private ProgressDialog progressDialog;
    private BottomNavigationView navigationTab;

    /**
     * Synchronized so two threads cannot each create an instance; the progress dialog and the tabs
     * live on the one instance every caller shares.
     */
    public static synchronized CommonUtilities getInstance() {
        if (instance == null) instance = new CommonUtilities();
        return instance;
    }

    /** This app is not the global (NRI) edition. */
    public static boolean isGlobalMatrimony() {
        return false;
    }

    /**
     * A null context shows nothing, so a reply that arrives after its screen is gone does not
     * throw here.
     */
    public void displayToastMessage(String message, Context context) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void displayToastMessageLong(String message, Context context) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void displayToastMessageCenter(String message, Context context) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The text without its trailing comma. */
    public String removeLastComma(String text) {
        // Trims first, so "a, b, " gives "a, b"; only one comma goes, so "a,," gives "a,".
        String trimmed = text.trim();
        return trimmed.endsWith(",") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    /** The home screen's tabs, once it shows them. */
    public BottomNavigationView getNavigationTab() {
        return navigationTab;
    }

    public void setNavigationTab(BottomNavigationView tabs) {
        navigationTab = tabs;
    }

    /** The monthly count of phone numbers is used up (663), or a free member may see none; both offer the paid membership. */
    public void showUpgradeDialog(Context context, String message, boolean limitReached) {
        // Both cases show the same payment dialog with the caller's message.
        showPaymentPromo(context, message);
    }

    /** The dialer with the number, for the member to call. */
    public void callPhoneIntent(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /** Whether a screen of this kind is started, as the app's own record of its screens has it. */
    public Boolean isActivityRunning(Context context, Class<?> screen) {
        return CommunityApplication.isStarted(screen);
    }

    /** Offers the paid membership that what the member tapped needs. */
    public void showPromoPopup(Context context, String gaLabel) {
        showPaymentPromo(context, context.getString(R.string.promo_msg));
    }

    public void showChatPromoPopup(Context context, String gaLabel) {
        showPaymentPromo(context, context.getString(R.string.chat_promo_msg));
    }

    /**
     * Cancel only closes the dialog; the positive button opens the payment offers screen from the
     * same context.
     */
    void showPaymentPromo(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.upgrade_now, (dialog, which) -> context.startActivity(new Intent(context, PaymentOffersActivityNew.class))).show();
    }

    public void showProgressDialog(Context context, String message) {
        // Any earlier dialog is closed first, so its reference is not overwritten while it stays
        // on screen.
        cancelProgressDialog(context);
        // Indeterminate and not cancelable: back does not close it, so the code must call
        // cancelProgressDialog.
        progressDialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void cancelProgressDialog(Context context) {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        // Cleared even when the dialog was not showing, so a stale dialog is never dismissed
        // later.
        progressDialog = null;
    }

    public boolean isNetAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline, like no active network.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void setError(TextInputLayout layout, EditText field, String message, Context context) {
        layout.setError(message);
    }

    public void removeError(TextInputLayout layout, EditText field, Context context) {
        // Turning the error off also removes the space the error line took below the field.
        layout.setError(null);
        layout.setErrorEnabled(false);
    }

    /** Drops the drawables' references back to the views, so a stopped screen can be collected. */
    public void releaseBgMemory(Activity activity) {
        releaseViewMemory(activity.getWindow().getDecorView());
    }

    public void releaseImgViewMemory(ImageView view) {
        release(view.getDrawable());
        releaseViewMemory(view);
    }

    public void releaseViewMemory(View view) {
        release(view.getBackground());
    }

    /**
     * The drawable no longer holds the view through its callback; the drawable itself is kept.
     */
    private static void release(Drawable drawable) {
        if (drawable != null) drawable.setCallback(null);
    }

    public void launchLoginScreen(Activity activity) {
        // NEW_TASK with CLEAR_TASK empties the task, so back cannot return to a logged-in screen;
        // finish() also ends this one.
        activity.startActivity(new Intent(activity, LoginMainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }

    public void showDvmUpgradePopup(Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.dvm_upgrade_msg).setPositiveButton(android.R.string.ok, null).show();
    }

    /** The value is "1~message": the message tells why this version may no longer be used. */
    public void showForceUpdatePopup(Activity activity, String appForceUpgrade) {
        // Limit 2 keeps any further "~" in the message: "1~a~b" shows "a~b". With no "~", or an
        // empty message, the default text shows.
        String[] parts = appForceUpgrade.split("~", 2);
        // Not cancelable; OK ends only this activity.
        new AlertDialog.Builder(activity).setCancelable(false)
                .setMessage(parts.length > 1 && !parts[1].isEmpty() ? parts[1] : activity.getString(R.string.force_upgrade_msg))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish()).show();
    }

    public void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // The window token comes from the focused view, so with nothing focused there is nothing
        // to hide.
        if (focus != null) ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void setTransition(Context context, int type) {
        // Every activity gets the same fade; a context that is not an activity gets no transition.
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /** A photo's path on the server made whole; a picture on the device is kept as it is. */
    public String getimageUrl(String path) {
        return path.contains("://") || path.startsWith("/") ? path : UrlGenerator.getRetrofitBaseUrl(0) + path;
    }

    public Spanned setFromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** A date given as "yyyy-MM-d", shown as "d MMM yyyy". */
    public String convertDateTimeFormat(String date, int mode) {
        try {
            // Locale.ENGLISH keeps month names English whatever the device language. A string that
            // does not parse comes back unchanged.
            return new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-d", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    public void showSoftKeyboard(Activity activity, EditText field) {
        // The keyboard is asked for only when the field took focus.
        if (activity != null && field.requestFocus()) ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(field, 0);
    }

    /** The server could not answer the request: its message, or the common one. */
    public void serviceException(Context context, String message) {
        // A null message falls back to the common error text.
        if (context != null) displayToastMessage(message != null ? message : context.getString(R.string.common_error_msg), context);
    }

    public JSONObject convertToJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }

    public boolean isServiceResponseValidOrNot(String code, String description) {
        // Only the code decides: exactly "200" is valid.
        return "200".equals(code);
    }

    /** Opens the app's page in the store app. */
    public void gotoPlaystore(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }

    /** The session that log-in kept, or null when nobody is logged in. */
    public LoginModel loginIntoApp(Context context) {
        return new Gson().fromJson(SharedPreferenceData.getInstance().getDataInSharedPreferences(context, "loginmodel"), LoginModel.class);
    }

    /** Takes the kept session back when it is a successful log-in of a member. */
    public boolean checkLoginIsValidOrNot(LoginModel login, Context context) {
        // MATRIID is set only for a successful session, so a rejected one leaves the earlier value
        // in place.
        if (!"200".equals(login.RESPONSECODE) || login.MATRIID == null) return false;
        Constants.MATRIID = login.MATRIID;
        return true;
    }

    /** Shows the image at url, or the placeholder while it loads and when it fails; mode and the flags are the callers' display options, all shown alike here. */
    public void loadGlideImage(Context context, String url, ImageView target, int placeholder, int error, int mode, boolean flag1, boolean flag2) {
        RequestOptions options = new RequestOptions().placeholder(placeholder);
        // -1 means no separate error image.
        if (error != -1) options = options.error(error);
        Glide.with(context).load(url).apply(options).into(target);
    }
}
