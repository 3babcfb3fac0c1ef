package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * A shadow strip that fades from grey at the top to transparent at the bottom.
 */
public final class GradientView extends View {
    public GradientView(Context context) {
        super(context);
        BackgroundSetter.setBackground(this, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{0x40000000, 0x00000000}));
    }
}
