/*
 * Gathers the bitmaps of several image loads and hands them to a listener in one call. Each load's
 * BitmapTarget reports its bitmap with an index to a TargetCallback, which stores it in the shared
 * bitmaps map. The set counts as complete when the map's size matches the number of image types.
 */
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

    /**
     * Keyed by target index; TargetCallback fills it and passes this same map, not a copy, to the
     * listener.
     */
    Map<Integer, Bitmap> bitmaps;

    public BitmapLoadingCoordinator(Picasso picasso,
                                    Map<Integer, CardImageType> imageTypes,
                                    BitmapsListener listener,
                                    StaticContentUrlProvider imageUrls) {
        this.picasso = picasso;
        this.imageTypes = imageTypes;
        this.listener = listener;
        this.imageUrls = imageUrls;
        bitmaps = new HashMap<Integer, Bitmap>(imageTypes.size());
        targets = new ArrayList<BitmapTarget>(imageTypes.size());
    }

    /**
     * Called by each BitmapTarget of a load. Once every image type has its bitmap, the targets are
     * let go and the listener gets all bitmaps at once.
     */
    public static final class TargetCallback implements BitmapTarget.BitmapCallback {
        private final BitmapLoadingCoordinator coordinator;

        public TargetCallback(BitmapLoadingCoordinator coordinator) {
            this.coordinator = coordinator;
        }

        @Override
        public void onBitmap(Bitmap bitmap, int index) {
            coordinator.bitmaps.put(index, bitmap);
            // Counts distinct indexes: with three image types, indexes 0, 1 and 2 complete the
            // set, but a repeated index only overwrites its entry and does not advance the count.
            if (coordinator.bitmaps.size() == coordinator.imageTypes.size()) {
                coordinator.targets.clear();
                coordinator.listener.onLoaded(coordinator.bitmaps);
            }
        }
    }

    public interface BitmapsListener {
        void onLoaded(Map<Integer, Bitmap> bitmaps);
    }
}
