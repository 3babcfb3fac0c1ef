/*
 * Variant for older Android versions that shows the loaded image as the action bar logo.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.RequestCreator;

@TargetApi(14)
public final class LegacyActionBarIconTarget extends ActionBarIconTarget {
    public LegacyActionBarIconTarget(ActionBar actionBar, Resources resources) {
        super(actionBar, resources);
    }

    @Override
    public final void setIcon(ActionBar actionBar, Drawable drawable) {
        actionBar.setLogo(drawable);
    }

    @Override
    public final void setDisplayLogo(ActionBar actionBar) {
        // Without this the bar shows its icon instead of the logo that setIcon sets.
        actionBar.setDisplayUseLogoEnabled(true);

    }

    @Override
    public final void loadIcon(Picasso picasso, String logoUrl) {

        // Transparent placeholder and error drawables blank the logo while loading and keep it
        // blank on failure, through the inherited callbacks.
        RequestCreator requestCreator = picasso.load(logoUrl).error(new ColorDrawable(Color.TRANSPARENT)).placeholder(new ColorDrawable(Color.TRANSPARENT));
        requestCreator.into(this);

    }
}
