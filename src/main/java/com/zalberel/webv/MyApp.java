/*
 * Application subclass that adds a single public MainActivity field and no behaviour of its own.
 */
package com.zalberel.webv;

import android.app.Application;

public final class MyApp extends Application {
    public MainActivity mainActivity;
}
