/*
 * Loads a normal and an error CVV icon through a Picasso-backed BitmapLoadingCoordinator and
 * installs them as the right-hand compound drawable of a TextView. loadIcons starts one request
 * per entry of the static icon map, and the coordinator hands the bitmaps back through onLoaded,
 * keyed by the same integers. onLoaded waits until the view has a width, then applyIcons wraps
 * both bitmaps in one StateListDrawable built by StateDrawables, so the view's drawable state
 * chooses which icon is drawn.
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

public final class CardCvvIconLoader implements BitmapLoadingCoordinator.BitmapsListener {
    /**
     * Maps each request key to the image to fetch. applyIcons reads the bitmaps back with these
     * same two keys, so a key added here also has to be handled there.
     */
    private static final Map<Integer, CardImageType> icons;
    private TextDrawableFactory drawableFactory;
    TextView textView;
    private BitmapLoadingCoordinator imageLoader;

    static
    {
        icons = new HashMap<>();
        icons.put(Integer.valueOf(16842913),CardImageType.CVV_FIELD_ERROR_ICON);
        icons.put(Integer.valueOf(0),CardImageType.CVV_FIELD_ICON);
    }

    public CardCvvIconLoader(Picasso paramPicasso, TextDrawableFactory paramTextDrawableFactory, TextView paramTextView, StaticContentUrlProvider paramStaticContentUrlProvider)
    {
        this.drawableFactory = paramTextDrawableFactory;
        this.textView = paramTextView;
        this.imageLoader = new BitmapLoadingCoordinator(paramPicasso, icons, this, paramStaticContentUrlProvider);
    }

    public final void loadIcons()
    {
        BitmapLoadingCoordinator localImageLoader = this.imageLoader;
        for (Map.Entry localEntry : localImageLoader.imageTypes.entrySet()) {
            // Each target carries its map key so the callback can tell which icon arrived. The
            // target is added to the coordinator's target list, which keeps a reference to it
            // while Picasso loads into it.
            BitmapTarget localBitmapTarget = new BitmapTarget(new BitmapLoadingCoordinator.TargetCallback(localImageLoader), (Integer) localEntry.getKey());
            localImageLoader.targets.add(localBitmapTarget);
            localImageLoader.picasso.load(localImageLoader.imageUrls.getUrl(((CardImageType) localEntry.getValue()).getPath())).into(localBitmapTarget);
        }
    }

    @Override
    public final void onLoaded(final Map<Integer, Bitmap> paramMap)
    {
        // Icons are applied at once only when the view already has a width; a width of zero sends
        // them through the pre-draw path below.
        if (textView.getWidth() > 0) {
            applyIcons(paramMap);
            return;
        }
        // the view has no size yet, so wait until it is laid out
        textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            public final boolean onPreDraw()
            {
            	// The listener removes itself before applying, so the icons are set once, not on
            	// every later frame.
            	textView.getViewTreeObserver().removeOnPreDrawListener(this);
            	applyIcons(paramMap);
            	return true;
            }
        });
    }

    final void applyIcons(Map<Integer, Bitmap> paramMap)
    {
        // The normal icon is read from key 0. Its bounds are copied onto the state list, because a
        // drawable passed to setCompoundDrawables needs its bounds set to be drawn.
        Drawable localDrawable1 = TextDrawableFactory.createScaledDrawable(textView, paramMap.get(Integer.valueOf(0)), 0);
        Rect localRect = localDrawable1.copyBounds();
        StateDrawables localStateDrawables = new StateDrawables();
        localStateDrawables.selected = TextDrawableFactory.createScaledDrawable(textView, paramMap.get(Integer.valueOf(16842913)), 0);
        localStateDrawables.normal = localDrawable1;
        StateListDrawable localStateListDrawable = localStateDrawables.toStateListDrawable();
        localStateListDrawable.setBounds(localRect);
        Drawable[] arrayOfDrawable = textView.getCompoundDrawables();
        // Only the right-hand slot, index 2 in left, top, right, bottom order, is replaced; the
        // other three drawables already on the view are passed back unchanged.
        textView.setCompoundDrawables(arrayOfDrawable[0], arrayOfDrawable[1], localStateListDrawable, arrayOfDrawable[3]);
    }
}
