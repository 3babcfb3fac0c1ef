/*
 * State of one animated spinner arc: its angles, and a length that grows along an interpolator
 * curve from minLength towards maxLength as progress advances.
 */
package com.payu.android.sdk.internal;

import android.view.animation.Interpolator;

public final class SpinnerArc {

    public boolean running = true;

    public int startAngle = 270;
    public float headAngle = 0f;
    public float tailAngle = 0f;

    public float progress = 0f;
    public int strokeWidth = 10;
    public int minLength = 5;
    private int maxLength = 12;
    private float progressStep;
    private Interpolator interpolator;

    // All values are taken from the arguments.
    public SpinnerArc(int startAngle, int strokeWidth, int minLength, int maxLength,
            float progressStep, Interpolator interpolator) {
        this.startAngle = startAngle;
        this.strokeWidth = strokeWidth;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.interpolator = interpolator;
        this.progressStep = progressStep;
    }

    public final float getSweepAngle() {
        return headAngle - tailAngle;
    }

    /**
     * Each call first advances progress by progressStep, capped at 1. With min 5, max 12, step
     * 0.25 and a linear interpolator, the first call gives 0.25*7+5 = 6.75, and the fourth and
     * later calls give 12.
     */
    public final float getCurrentLength() {
        if (progress < 1) {
            progress = Math.min(progress + progressStep, 1);
        }
        float interpolation = interpolator.getInterpolation(progress);
        return interpolation * (maxLength - minLength) + minLength;
    }
}
