/*
 * Theme id pair that ThemeIdsFactory returns for SDK levels matching only its second version
 * range.
 */
package com.payu.android.sdk.internal;

// framework theme resource ids
public final class MaterialThemeIds implements ThemeIds {
    @Override
    public final int getPrimaryThemeId() {
        return 16974396;
    }

    @Override
    public final int getSecondaryThemeId() {
        return 16974392;
    }
}
