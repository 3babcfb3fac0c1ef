package com.payu.android.sdk.internal;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Collects drawables for the selected, pressed, focused and default states and converts them into
 * one StateListDrawable.
 */
public final class StateDrawables {
    public Drawable normal;
    public Drawable pressed;
    public Drawable focused;
    public Drawable selected;

    public final StateListDrawable toStateListDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focused);
        // A StateListDrawable uses the first entry whose states match, so selected wins over
        // pressed and pressed over focused; the empty set matches any state and must stay last.
        stateListDrawable.addState(new int[]{}, normal);
        return stateListDrawable;
    }
}
