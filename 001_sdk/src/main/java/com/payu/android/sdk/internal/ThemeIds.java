package com.payu.android.sdk.internal;

/**
 * Framework theme ids for the SDK's activities: the primary one is a dialog theme without an action
 * bar, the secondary one a full-screen theme with an action bar.
 */
public interface ThemeIds {
    int getPrimaryThemeId();

    int getSecondaryThemeId();
}
