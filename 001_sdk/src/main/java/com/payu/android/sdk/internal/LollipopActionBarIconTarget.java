/*
 * Lollipop variant that puts the loaded image in the home-as-up indicator slot instead of the
 * logo. Before display, the image passes through FixedAspectRatioTransformation with the
 * LOLLIPOP_ACTION_BAR_ICON_HEIGHT dimension.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.RequestCreator;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class LollipopActionBarIconTarget extends ActionBarIconTarget {
    public LollipopActionBarIconTarget(ActionBar actionBar, Resources resources) {
        super(actionBar, resources);
    }

    @Override
    public final void setIcon(ActionBar actionBar, Drawable drawable) {
        // The indicator shows only while home-as-up display is on. So each setIcon call turns it
        // on, including the placeholder and error calls.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(drawable);
    }

    @Override
    public final void setDisplayLogo(ActionBar actionBar) {
        // Turns the up indicator off; the next setIcon call turns it back on.
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public final void loadIcon(Picasso picasso, String logoUrl) {
        RequestCreator requestCreator = picasso
                .load(logoUrl)
                .error(new ColorDrawable(Color.TRANSPARENT))
                .placeholder(new ColorDrawable(Color.TRANSPARENT))
                .transform(new FixedAspectRatioTransformation(resources, Dimens.LOLLIPOP_ACTION_BAR_ICON_HEIGHT));
        requestCreator.into(this);
    }
}
