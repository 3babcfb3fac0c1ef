/*
 * Builds the bold, white, left-aligned and vertically centered TextView that ActionBarDecorator
 * can install as its custom title.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class TitleViewFactoryImpl implements TitleViewFactory {
    @Override
    public final View createTitleView(Context context, CharSequence title) {
        TextView titleView = new TextView(context);
        // A null family with BOLD makes TextView derive a bold form of its default typeface.
        titleView.setTypeface(null, Typeface.BOLD);
        // fixed id of the action bar title view
        titleView.setId(15728696);
        // setTextSize(float) reads the value as scaled pixels (sp).
        titleView.setTextSize(Dimens.MEDIUM_TEXT_SIZE.get());
        titleView.setTextColor(Color.WHITE);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return titleView;
    }
}
