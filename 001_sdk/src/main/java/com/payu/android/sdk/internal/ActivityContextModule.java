package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.Context;

/**
 * Gives SdkComponent the context of the activity that builds it.
 */
public final class ActivityContextModule {
    public final Context context;

    public ActivityContextModule(Activity activity) {
        this.context = activity;
    }
}
