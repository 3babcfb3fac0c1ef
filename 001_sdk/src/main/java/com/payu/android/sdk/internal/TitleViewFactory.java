/*
 * Builds the view shown as a screen's title from the title text.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;

public interface TitleViewFactory {
    View createTitleView(Context context, CharSequence title);
}
