package com.payu.android.sdk.internal;

import android.graphics.Bitmap;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BitmapLoadingCoordinator {

    public final Map<Integer, CardImageType> imageTypes;

    public List<BitmapTarget> targets;

    BitmapsListener listener;
    public StaticContentUrlProvider imageUrls;
    public final Picasso picasso;

    Map<Integer, Bitmap> bitmaps;

    public BitmapLoadingCoordinator(Picasso picasso,
                                    Map<Integer, CardImageType> imageTypes,
                                    BitmapsListener listener,
                                    StaticContentUrlProvider imageUrls) {
        this.picasso = picasso;
        this.imageTypes = imageTypes;
        this.listener = listener;
        this.imageUrls = imageUrls;
        // Both collections are pre-sized to the number of image types. A null imageTypes throws
        // here.
        bitmaps = new HashMap<Integer, Bitmap>(imageTypes.size());
        targets = new ArrayList<BitmapTarget>(imageTypes.size());
    }

    /**
     * Receives the collected bitmaps keyed by Integer.
     */
    public interface BitmapsListener {
        void onLoaded(Map<Integer, Bitmap> bitmaps);
    }
}
