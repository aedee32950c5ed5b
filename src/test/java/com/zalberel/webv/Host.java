/*
 * Prepares the Robolectric host so MainActivity takes its normal start path. It installs a Play
 * services package at the version the client library requires, grants the notification permission,
 * and supplies a launcher intent when none is given.
 */
package com.zalberel.webv;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host's part: Play services installed, notifications allowed, the launcher's start.
 */
public final class Host {
    public static void installPlayServices() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        // The package's version must meet the client library's required version, or the
        // availability check fails and the activity shows its Play services dialog instead.
        info.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    public static MainActivity launch(Intent intent) {
        installPlayServices();
        // A null intent becomes the launcher's ACTION_MAIN start. A given intent keeps its extras
        // and data and only gets MainActivity as its component.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        // setup runs creation, start and resume, so the returned activity has already loaded its
        // first page.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }
}
