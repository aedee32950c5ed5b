// Stand-in for Play services' GoogleApiAvailability: checks the installed Play services and shows its error dialog.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
    /** The minimum Play services version. */
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    /**
     * SUCCESS when com.google.android.gms is installed, enabled and at minVersion or later.
     */
    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            if (info.applicationInfo != null && !info.applicationInfo.enabled) {
                return ConnectionResult.SERVICE_DISABLED;
            }
            return info.getLongVersionCode() >= minVersion ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    /**
     * Shows the error dialog for errorCode and returns whether one was shown.
     */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener onCancel) {
        String message = switch (errorCode) {
            case ConnectionResult.SUCCESS -> null;
            case ConnectionResult.SERVICE_MISSING -> "This app needs Google Play services, which are missing from your device.";
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED -> "This app needs an update of Google Play services.";
            case ConnectionResult.SERVICE_DISABLED -> "This app needs Google Play services, which are disabled.";
            // Any other code still shows a dialog and returns true, where the library shows none
            // for errors the user cannot resolve.
            default -> "Google Play services are unavailable (error " + errorCode + ").";
        };
        if (message == null) {
            return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Google Play services").setMessage(message).setPositiveButton(android.R.string.ok, null);
        if (onCancel != null) {
            builder.setOnCancelListener(onCancel);
        }
        builder.show();
        return true;
    }
}
