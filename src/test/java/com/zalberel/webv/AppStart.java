/*
 * A runnable test that launches MainActivity through Host as the launcher would. When the
 * start.url system property is set, it launches with a VIEW intent for that link instead. It then
 * drains the main looper and prints what the screen holds: the URL the WebView last loaded, which
 * of the three views are visible, the latest toast, and the latest dialog's message. It asserts
 * nothing; its output is meant to be read.
 */
package com.zalberel.webv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as the launcher would, under Robolectric as its host, and prints what the
 * screen holds: mvn -B test -Dtest=AppStart [-Dstart.url=https://collectors.example/en/...]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String link = System.getProperty("start.url");
        // An empty property counts as unset, so the launcher intent is kept.
        if (link != null && !link.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        }
        MainActivity activity = Host.launch(intent);
        // Runs everything that start-up posted to the main thread, so the printed state includes
        // that posted work.
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = activity.findViewById(R.id.colWebView);
        System.out.println("\nWebView sent: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("Shown: WebView " + shows(webView) + ", progress bar " + shows(activity.findViewById(R.id.progress))
                + ", no-connection image " + shows(activity.findViewById(R.id.noConnection)));
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // When no dialog was shown, no dialog line is printed.
        if (dialog != null) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        }
    }

    private static String shows(View view) {
        // Both INVISIBLE and GONE print as no.
        return view.getVisibility() == View.VISIBLE ? "yes" : "no";
    }
}
