/*
 * Holds the paint and colour sequence for a round-capped, anti-aliased stroke spinner. The
 * constructor starts an endless cycle over the given colours and takes the first two as the
 * current and next colour. mixChannel blends one colour channel between them.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Paint;

import java.util.Iterator;
import java.util.List;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;

public final class ColorCycleSpinner {

    public Iterator<Integer> colorIterator;
    public float phase = 0f;
    public int currentColor;
    public int nextColor;
    public Paint paint;
    public float speed;

    public ColorCycleSpinner(Context context, List<Integer> colors, float speed) {
        super();

        Preconditions.checkArgument(colors.size() >= 2, "At least two colors must be provided");

        this.speed = speed;

        // Iterators.cycle repeats the list without end. With colours A, B and C it hands out A, B,
        // C, A, B and so on, so later next() calls keep producing colours.
        this.colorIterator = Iterators.cycle(colors);
        this.currentColor = colorIterator.next();
        this.nextColor = colorIterator.next();

        int strokeWidthPx = UnitConverter.dpToPx(context, 9);

        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(currentColor);
        paint.setStrokeWidth(strokeWidthPx);
    }

    public static int mixChannel(float currentChannel, float nextChannel, float progress,
            float invertedProgress) {
        // Weights the current channel by progress and the next by invertedProgress. For 200, 100,
        // 0.25 and 0.75 this gives 50 + 75 = 125. Only the upper bound is clamped, at 255.
        int value = (int) (currentChannel * progress + nextChannel * invertedProgress);
        if (value > 255) {
            return 255;
        }
        return value;
    }
}
