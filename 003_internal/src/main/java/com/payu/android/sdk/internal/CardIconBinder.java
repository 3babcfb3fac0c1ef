/*
 * Loads the CVV field's normal and error icons through Picasso and puts them into the input's
 * right-hand compound drawable slot as one state-dependent drawable, keeping the other three
 * slots. Each icon type is keyed by a state value in the static map, and loadIcons starts one load
 * per entry. onLoaded receives the bitmaps by key, and applyIcons scales them against the input
 * and combines them. If the input has no width yet, installing the icons waits for its next
 * pre-draw pass.
 */
package com.payu.android.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

public final class CardIconBinder implements BitmapLoadingCoordinator.BitmapsListener {
    TextView cvvInput;
    /**
     * Key 0 holds the normal icon and the other key holds the error icon; applyIcons reads the
     * bitmaps back by these same keys.
     */
    private static final Map<Integer, CardImageType> iconsByState;
    private BitmapLoadingCoordinator iconLoader;
    private TextDrawableFactory drawableHelper;

    static {
        iconsByState = new HashMap<>();
        iconsByState.put(16842913, CardImageType.CVV_FIELD_ERROR_ICON);
        iconsByState.put(0, CardImageType.CVV_FIELD_ICON);
    }

    public CardIconBinder(Picasso picasso, TextDrawableFactory aDrawableHelper, TextView cvvInput, StaticContentUrlProvider anImageUrlResolver) {
        super();
        this.drawableHelper = aDrawableHelper;
        this.cvvInput = cvvInput;
        iconLoader = new BitmapLoadingCoordinator(picasso, iconsByState, this, anImageUrlResolver);
    }

    public final void loadIcons() {
        BitmapLoadingCoordinator aIconLoader = iconLoader;
        for (Map.Entry<Integer, CardImageType> entry : aIconLoader.imageTypes.entrySet()) {
            // Each target carries its state key and is kept in the coordinator's list, so the
            // finished bitmap can be filed under that key.
            BitmapTarget vTarget = new BitmapTarget(new BitmapLoadingCoordinator.TargetCallback(aIconLoader), entry.getKey());
            aIconLoader.targets.add(vTarget);
            aIconLoader.picasso.load(aIconLoader.imageUrls.getUrl(entry.getValue().getPath()))
                    .into(vTarget);
        }
    }

    @Override
    public final void onLoaded(final Map<Integer, Bitmap> bitmaps) {
        if (this.cvvInput.getWidth() > 0) {
            this.applyIcons(bitmaps);
        } else {
            // the icons need the view's size, so wait until it has been laid out
            this.cvvInput.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so the icons are applied on a single
                    // pass; returning true lets that draw go ahead.
                    CardIconBinder.this.cvvInput.getViewTreeObserver().removeOnPreDrawListener(this);
                    CardIconBinder.this.applyIcons(bitmaps);
                    return true;
                }
            });
        }

    }

    final void applyIcons(Map<Integer, Bitmap> map) {
        Drawable vNormalDrawable = drawableHelper.createScaledDrawable(cvvInput, map.get(0), 0);
        // The combined drawable takes the normal drawable's bounds, so both states occupy the same
        // box at the end of the input.
        Rect vRect = vNormalDrawable.copyBounds();
        final Drawable errorDrawable = drawableHelper.createScaledDrawable(cvvInput,
                map.get(16842913), 0);
        StateDrawables vBuilder = new StateDrawables();
        vBuilder.selected = errorDrawable;
        vBuilder.normal = vNormalDrawable;
        StateListDrawable vListDrawable = vBuilder.toStateListDrawable();
        vListDrawable.setBounds(vRect);
        Drawable[] vDrawable = cvvInput.getCompoundDrawables();
        cvvInput.setCompoundDrawables(vDrawable[0], vDrawable[1], vListDrawable, vDrawable[3]);
    }

}
