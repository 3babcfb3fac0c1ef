/*
 * Sets a view's background with setBackground on Jelly Bean (API 16) and later, and with the
 * deprecated setBackgroundDrawable on older releases that lack the newer call.
 */
package com.payu.android.sdk.internal;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

public final class BackgroundSetter {

    private BackgroundSetter() {
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
