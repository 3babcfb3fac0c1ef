/*
 * Prepares a round-capped, anti-aliased stroke Paint 9 dp wide and an endless cycle over the given
 * colors, with the first color as current and the second as target; blendChannel mixes one color
 * channel by weights.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Paint;

import java.util.Iterator;
import java.util.List;
import com.google.common.base.Preconditions;
import com.google.common.collect.Iterators;

public final class GradientArcDrawer {
    public float colorProgress;
    public int currentColor;
    public Iterator<Integer> colorIterator;
    public Paint paint;
    public float colorStep;
    public int targetColor;

    /**
     * speedValue is not used; colorStep is always 0.05.
     */
    public GradientArcDrawer(Context context, List<Integer> list, float speedValue) {
        this.colorProgress = 0.0f;
        // Fewer than two colors throws IllegalArgumentException, because the constructor takes two
        // values from the cycle right away.
        Preconditions.checkArgument(list.size() >= 2, "At least two colors must be provided");
        this.colorStep = 0.05f;
        // Iterators.cycle repeats the list, so next() keeps yielding colors: for [A, B, C] the
        // order is A, B, C, A, B and so on.
        this.colorIterator = Iterators.cycle(list);
        this.currentColor = this.colorIterator.next();
        this.targetColor = this.colorIterator.next();
        int strokeWidth = UnitConverter.dpToPx(context, 9);
        this.paint = new Paint();
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.currentColor);
        this.paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Weighted sum, truncated to int and capped only above 255. For example, 200 and 100 with
     * weights 0.5 and 0.5 give 150, and with weights 1 and 1 give 300, which becomes 255.
     */
    public static int blendChannel(float first, float second, float firstWeight, float secondWeight) {
        int i = (int) ((first * firstWeight) + (second * secondWeight));
        return i > 255 ? 255 : i;
    }
}
