/*
 * Gives the undo bar view a fixed solid background color; style delegates to the static method so
 * callers can apply it without a styler instance.
 */
package com.payu.android.sdk.internal;

import android.graphics.drawable.ColorDrawable;

import com.payu.android.sdk.internal.widget.undo.UndoBarView;

public final class UndoBarStyler implements ViewStyler<UndoBarView> {

    @Override
    public final void style(UndoBarView view) {
        applyBackground(view);
    }

    public static void applyBackground(final UndoBarView view) {
        BackgroundSetter.setBackground(view, new ColorDrawable(-13487566));
    }
}
