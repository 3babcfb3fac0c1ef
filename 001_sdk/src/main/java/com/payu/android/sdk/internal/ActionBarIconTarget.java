/*
 * Base Picasso Target shared by the action bar icon setters. It keeps the action bar and
 * resources, and each Picasso callback forwards its drawable to the subclass's setIcon. As a
 * result the placeholder, the loaded bitmap and the error image all land in the same slot. The
 * static factory picks the subclass by SDK level.
 */
package com.payu.android.sdk.internal;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.Target;

@TargetApi(14)
public abstract class ActionBarIconTarget implements ActionBarIconSetter, Target {
    private static final String TAG = ActionBarIconTarget.class.getSimpleName();
    /**
     * Package-visible so the Lollipop subclass can hand it to its transformation.
     */
    final Resources resources;
    private final ActionBar actionBar;

    ActionBarIconTarget(ActionBar actionBar, Resources resources) {
        this.actionBar = actionBar;
        this.resources = resources;
    }

    /**
     * Tests the Lollipop range first and the older range second. When the running SDK_INT falls in
     * neither range, NO_OP is returned instead of null.
     */
    public static ActionBarIconSetter create(Activity activity) {
        if (VersionRange.of(Build.VERSION_CODES.LOLLIPOP).contains(Build.VERSION.SDK_INT)) {
            return new LollipopActionBarIconTarget(activity.getActionBar(), activity.getResources());
        } else if (VersionRange.of(Build.VERSION_CODES.ICE_CREAM_SANDWICH, Build.VERSION_CODES.LOLLIPOP).contains(Build.VERSION.SDK_INT)) {
            return new LegacyActionBarIconTarget(activity.getActionBar(), activity.getResources());
        } else return NO_OP;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        setIcon(actionBar, errorDrawable);

    }

    ;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Passing the resources gives the drawable the screen's density instead of the default
        // one.
        Drawable drawable = new BitmapDrawable(resources, bitmap);
        setIcon(actionBar, drawable);

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        setIcon(actionBar, placeHolderDrawable);
    }
}
