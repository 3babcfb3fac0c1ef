/*
 * Extends the base TextView styling with bold text and a state-dependent background: transparent
 * normally and the same solid color when focused or pressed.
 */
package com.payu.android.sdk.internal;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

public final class BoldTextViewStyler extends TextViewStyler4 {

    @Override
    public final void style(TextView view) {
        super.style(view);
        view.setTypeface(null, Typeface.BOLD);
        // The three drawables go into a state list, so the highlight appears only while the view
        // is focused or pressed.
        StateDrawables stateDrawables = new StateDrawables();
        stateDrawables.normal = new ColorDrawable(Color.TRANSPARENT);
        stateDrawables.focused = new ColorDrawable(-12105913);
        stateDrawables.pressed = new ColorDrawable(-12105913);
        BackgroundSetter.setBackground(view, stateDrawables.toStateListDrawable());
    }
}
