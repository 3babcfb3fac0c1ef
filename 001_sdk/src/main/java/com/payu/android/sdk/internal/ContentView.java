package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scrolling frame around the one view a screen shows.
 */
public class ContentView extends ScrollView {

    public ContentView(Context context) {
        super(context);
        setFillViewport(true);
    }

    public ContentView(Context context, View content) {
        this(context);
        showView(content);
    }

    /**
     * Replaces the shown view.
     */
    public void showView(View view) {
        removeAllViews();
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
