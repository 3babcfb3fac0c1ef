package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/**
 * What the device headers are built from: the app context, the current configuration and the
 * SDK's preferences.
 */
public final class HeaderDependencies {

    public final Context context;
    public final Configuration configuration;
    public final SharedPreferences preferences;

    public HeaderDependencies(Context context, Configuration configuration, SharedPreferences preferences) {
        this.context = context;
        this.configuration = configuration;
        this.preferences = preferences;
    }
}
