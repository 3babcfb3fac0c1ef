/*
 * Converts a dimension to pixels with TypedValue.applyDimension and the display metrics of the
 * given resources; dpToPx rounds the result, so 3 dp at density 1.5 gives 4.5 and then 5 pixels.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public final class UnitConverter {

    private UnitConverter() {
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(toPixels(context.getResources(), TypedValue.COMPLEX_UNIT_DIP, dp));
    }

    /**
     * unit is one of the TypedValue.COMPLEX_UNIT_* values.
     */
    public static float toPixels(Resources resources, int unit, float value) {
        return TypedValue.applyDimension(unit, value, resources.getDisplayMetrics());
    }
}
