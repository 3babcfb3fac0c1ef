package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * Colours of the SDK's main action button: white text on the green selector background.
 */
public final class ButtonPalette {
    public final int textColor = Color.WHITE;

    public Drawable createBackground(Context context) {
        return DrawableFactory.createSelectorDrawable(context);
    }
}
