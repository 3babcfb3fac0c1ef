/*
 * Fallback theme id pair that ThemeIdsFactory returns when the SDK level is in neither of its two
 * version ranges.
 */
package com.payu.android.sdk.internal;

// framework theme resource ids
final class DefaultThemeIds implements ThemeIds {
    @Override
    public final int getPrimaryThemeId() {
        return 16973835;
    }

    @Override
    public final int getSecondaryThemeId() {
        return 16973836;
    }
}
