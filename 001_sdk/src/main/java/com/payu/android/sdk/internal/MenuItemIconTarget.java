/*
 * Picasso target that sets a loaded bitmap as the icon of one menu item; the placeholder and
 * failure callbacks do nothing, so the item keeps its current icon until a bitmap arrives.
 */
package com.payu.android.sdk.internal;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.Target;

public final class MenuItemIconTarget implements Target {
    private MenuItem menuItem;
    private Resources resources;

    public MenuItemIconTarget(MenuItem menuItem, Resources resources) {
        this.menuItem = menuItem;
        this.resources = resources;
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        menuItem.setShowAsAction(2);
        // Passing resources lets BitmapDrawable take its density from the display, so the bitmap
        // is scaled for the screen.
        menuItem.setIcon(new BitmapDrawable(resources, bitmap));
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
    }
}
