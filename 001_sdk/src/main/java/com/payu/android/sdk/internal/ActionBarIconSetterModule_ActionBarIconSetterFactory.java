package com.payu.android.sdk.internal;

import android.app.Activity;

/**
 * Provides the action bar icon setter of an activity.
 */
public final class ActionBarIconSetterModule_ActionBarIconSetterFactory {
    private ActionBarIconSetterModule_ActionBarIconSetterFactory() {
    }

    public static ActionBarIconSetter proxyActionBarIconSetter(Activity activity) {
        return ActionBarIconTarget.create(activity);
    }
}
