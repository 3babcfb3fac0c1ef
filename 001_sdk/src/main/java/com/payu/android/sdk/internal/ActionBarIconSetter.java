/*
 * Defines how a remotely loaded image gets into an activity's action bar. loadIcon starts a
 * Picasso request with the setter itself as the Target. The Target callbacks then pass each
 * drawable to setIcon, and setDisplayLogo switches the bar into the mode the icon needs.
 */
package com.payu.android.sdk.internal;

import android.app.ActionBar;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.Target;

public interface ActionBarIconSetter extends Target {
    void setDisplayLogo(ActionBar actionBar);

    void setIcon(ActionBar actionBar, Drawable drawable);

    void loadIcon(Picasso picasso, String url);

    /**
     * Does nothing on every call. It is returned where no action bar variant applies, so callers
     * can use the result without a null check.
     */
    ActionBarIconSetter NO_OP = new ActionBarIconSetter() {
        @Override
        public final void setDisplayLogo(ActionBar actionBar) {
        }

        @Override
        public final void loadIcon(Picasso picasso, String logoUrl) {
        }

        @Override
        public final void setIcon(ActionBar actionBar, Drawable drawable) {
        }

        @Override
        public final void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        }

        @Override
        public final void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };
}
