/*
 * Picks the theme id set for the running SDK level from two VersionRanges. The holo range is
 * tested first, so a level in both ranges gets LightThemeIds, and a level in neither gets
 * DefaultThemeIds.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

public final class ThemeIdsFactory {
    public static ThemeIds create() {
        VersionRange androidHoloVersions = VersionRange.of(Build.VERSION_CODES.HONEYCOMB, Build.VERSION_CODES.LOLLIPOP);
        VersionRange androidMaterialVersions = VersionRange.of(Build.VERSION_CODES.LOLLIPOP);
        if (androidHoloVersions.contains(Build.VERSION.SDK_INT)) {
            return new LightThemeIds();
        }

        if (androidMaterialVersions.contains(Build.VERSION.SDK_INT)) {
            return new MaterialThemeIds();
        }

        return new DefaultThemeIds();
    }
}
