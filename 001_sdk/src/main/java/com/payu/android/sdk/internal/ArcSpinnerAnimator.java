/*
 * Holds the arc state for a spinner: public bounds and length limits, plus a step size that eases
 * from 5 toward 12 as progress advances through the interpolator.
 */
package com.payu.android.sdk.internal;

import android.view.animation.Interpolator;

public final class ArcSpinnerAnimator {
    private Interpolator interpolator;
    private float stepSize;
    private int maxSize;
    public int maxArcLength;
    public boolean growing;
    public float arcEnd;
    public float arcStart;
    public int minArcLength;
    public float interpolationProgress;
    public int step;

    // Only the interpolator is taken from the arguments; the other values are fixed.
    public ArcSpinnerAnimator(int startAngleValue, int thicknessValue, int minSizeValue, int maxSizeValue, float stepSizeValue, Interpolator interpolator) {
        growing = true;
        arcEnd = 0.0f;
        arcStart = 0.0f;
        maxArcLength = 270;
        interpolationProgress = 0.0f;
        minArcLength = 10;
        step = 5;
        maxSize = 12;
        this.interpolator = interpolator;
        stepSize = 0.04f;
    }

    /**
     * Signed difference of the bounds, so it is negative whenever arcStart is past arcEnd.
     */
    public final float getArcLength() {
        return this.arcEnd - this.arcStart;
    }

    /**
     * Advances progress by 0.04, capped at 1, then maps it. With a linear interpolator the first
     * call gives 7 * 0.04 + 5 = 5.28; after about 25 calls progress stays at 1 and each call
     * returns 12.
     */
    public final float interpolatedStep() {
        if (this.interpolationProgress < 1.0f) {
            this.interpolationProgress = Math.min(this.interpolationProgress + this.stepSize, 1.0f);
        }
        float interpolation = this.interpolator.getInterpolation(this.interpolationProgress);
        return (this.maxSize - this.step) * interpolation + this.step;
    }
}
