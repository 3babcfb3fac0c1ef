/*
 * Theme id pair that ThemeIdsFactory returns for SDK levels inside its first version range.
 */
package com.payu.android.sdk.internal;

// framework theme resource ids
final class LightThemeIds implements ThemeIds {
    @Override
    public final int getPrimaryThemeId() {
        return 16973941;
    }

    @Override
    public final int getSecondaryThemeId() {
        return 16973934;
    }
}
