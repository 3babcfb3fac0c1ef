/*
 * Adapts a Picasso load target to BitmapCallback by tagging each loaded bitmap with the index
 * given at construction, so the receiver knows which image arrived.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.Target;

public final class BitmapTarget implements Target {
    private int index;
    private BitmapCallback callback;

    public BitmapTarget(BitmapCallback callback, int index) {
       Preconditions.checkNotNull(callback, "Target cannot be null");

       this.callback = callback;
       this.index = index;
    }


    /**
     * A failed load is not forwarded, so the callback hears nothing and a receiver waiting for
     * every index keeps waiting.
     */
    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        // intentionally ignored
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

        callback.onBitmap(bitmap, index);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        // intentionally ignored
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap, int index);
    }
}
