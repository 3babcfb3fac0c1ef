package com.payu.android.sdk.internal;

import android.content.Context;

/**
 * The refresh container around a screen's content.
 */
public class ContentRefreshLayout extends RefreshLayout {

    public ContentRefreshLayout(Context context) {
        super(context);
    }
}
