/*
 * Carries the PackageManager that BrowserResolver queries, and builds the ACTION_VIEW intent for a
 * URI string to check whether an installed activity can open it.
 */
package com.payu.android.sdk.internal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BrowserIntentResolver {

    private static final String TAG = BrowserIntentResolver.class.getSimpleName();
    public PackageManager packageManager;

    public BrowserIntentResolver(PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    public static Intent createViewIntent(String uri) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri));
    }

}
