/*
 * A single shared instance checks run-time permissions and reports them as a map from each
 * permission to whether it is granted. requestPermissions either answers the listener at once or
 * keeps it as the pending listener and asks the system. The host activity must then pass the
 * system's answer to onRequestPermissionsResult, which builds the map and hands it to that stored
 * listener. showPermissionSettings stands apart: it shows a dialog whose positive button opens
 * this app's details page in the system settings.
 */
package com.domaininstance.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.defencematrimony.R;

import java.util.HashMap;

/** Asks for run-time permissions; the host activity hands the answers on to onRequestPermissionsResult. */
public class PermissionsHelper {

    public interface PermissionsResultListener {
        void onPermissionsResult(HashMap<String, Boolean> result);
    }

    private static PermissionsHelper instance;
    /**
     * Holds at most one listener at a time; a later request that has to ask the user overwrites
     * it.
     */
    private PermissionsResultListener pending;

    public static synchronized PermissionsHelper getInstance() {
        if (instance == null) instance = new PermissionsHelper();
        return instance;
    }

    /** Answers at once when every permission is granted; otherwise asks the user first. */
    public void requestPermissions(Context context, String[] permissions, PermissionsResultListener listener) {
        HashMap<String, Boolean> result = new HashMap<>();
        for (String permission : permissions) result.put(permission, isPermissionGranted(context, permission));
        // containsValue(false) is true as soon as any permission is refused; an empty array gives
        // an empty map, so the listener is called at once with it.
        if (!result.containsValue(false)) {
            listener.onPermissionsResult(result);
        } else {
            pending = listener;
            // The context must be an Activity or the cast throws; the request code 1 is not read
            // back when the answer arrives.
            ActivityCompat.requestPermissions((Activity) context, permissions, 1);
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // An answer that arrives with no stored listener is ignored.
        if (pending == null) return;
        HashMap<String, Boolean> result = new HashMap<>();
        // Pairs each name with the grant at the same index, so CAMERA with PERMISSION_GRANTED
        // becomes CAMERA to true.
        for (int i = 0; i < permissions.length; i++) result.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        PermissionsResultListener listener = pending;
        // The listener is cleared before it is called, so it can start a new request from its
        // callback without that request's listener being wiped.
        pending = null;
        listener.onPermissionsResult(result);
    }

    public boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Tells the user that a permission was refused and offers the app's settings to grant it. */
    public void showPermissionSettings(Context context, HashMap<String, Boolean> result) {
        new AlertDialog.Builder(context).setMessage(R.string.permission_settings_msg)
                .setPositiveButton(R.string.settings, (dialog, which) -> context.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null))))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
