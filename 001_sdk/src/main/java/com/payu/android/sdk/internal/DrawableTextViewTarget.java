/*
 * Receives images from Picasso and shows them as the left or right compound drawable of one
 * TextView. Placeholder and error drawables are applied as given. A loaded bitmap is scaled
 * through TextDrawableFactory.createScaledDrawable, which depends on the view's size, so when the
 * view has no width yet the call waits for a later pre-draw pass. offset and padded are public and
 * read only when a drawable is applied, so they should be set before the load starts.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;
import com.payu.android.sdk.shade.com.squareup.picasso.Target;

public final class DrawableTextViewTarget implements Target {

    TextDrawableFactory helper = new TextDrawableFactory();
    /**
     * Passed unchanged to createScaledDrawable for each loaded bitmap.
     */
    public int offset;
    /**
     * When true, applyDrawable copies the drawable side's compound padding onto the opposite side
     * of the text.
     */
    public boolean padded = false;
    TextView textView;
    private int gravity;

    public DrawableTextViewTarget(TextView textView, int gravity) {
        this.textView = textView;
        this.gravity = gravity;
    }

    @Override
    public final void onBitmapFailed(Drawable drawable) {
        applyDrawable(drawable);
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        if (isLaidOut()) {
            applyDrawable(TextDrawableFactory.createScaledDrawable(textView, bitmap, offset));
        } else {
            // Wait until the view has been measured before scaling the bitmap
            textView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        // Returning true lets each frame draw; the listener stays registered until
                        // a pass sees a positive width, then removes itself so the bitmap is
                        // applied only once.
                        public final boolean onPreDraw() {
                            if (isLaidOut()) {
                                textView.getViewTreeObserver().removeOnPreDrawListener(this);
                                applyDrawable(TextDrawableFactory.createScaledDrawable(textView, bitmap, offset));
                            }
                            return true;
                        }
                    }
            );
        }
    }

    @Override
    public final void onPrepareLoad(Drawable drawable) {
        applyDrawable(drawable);
    }

    final boolean isLaidOut() {
        // A width above zero is taken as the sign that layout has happened, so a view measured at
        // zero width keeps waiting.
        return textView.getWidth() > 0;
    }

    final void applyDrawable(Drawable drawable) {
        // Only Gravity.RIGHT selects the right side; any other value, Gravity.END included, puts
        // the drawable on the left.
        if (gravity == Gravity.RIGHT) {
            setRightDrawable(drawable);
        } else {
            setLeftDrawable(drawable);
        }

        if (padded) {
            // Compound padding includes the drawable's width and its padding; for example, a right
            // drawable giving a compound right padding of 48 sets the left padding to 48, so the
            // text is inset equally on both sides.
            int padding = gravity == Gravity.RIGHT
                    ? textView.getCompoundPaddingRight()
                    : textView.getCompoundPaddingLeft();

            int side = gravity == Gravity.RIGHT ? Gravity.LEFT : Gravity.RIGHT;
            if (side == Gravity.RIGHT) {
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), padding, textView.getPaddingBottom());
            } else {
                textView.setPadding(padding, textView.getPaddingTop(), textView.getPaddingRight(), textView.getPaddingBottom());
            }
        }
    }

    public final void setLeftDrawable(Drawable drawable) {
        Drawable[] drawables = textView.getCompoundDrawables();
        // Indexes 0 to 3 are left, top, right and bottom, and the three slots not replaced are
        // kept. setCompoundDrawables uses each drawable's existing bounds, so a drawable passed
        // here needs its bounds already set.
        textView.setCompoundDrawables(drawable, drawables[1], drawables[2], drawables[3]);
    }

    public final void setRightDrawable(Drawable drawable) {
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

}
