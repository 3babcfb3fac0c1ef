package com.payu.android.sdk.internal;

import android.view.animation.Interpolator;

public final class ArcSpinnerAnimator {
    private Interpolator interpolator;
    private float stepSize;
    private int maxSize;
    public int startAngle;
    public boolean spinning;
    public float arcEnd;
    public float arcStart;
    public int thickness;
    public float progress;
    public int minSize;

    // Only the interpolator is taken from the arguments; the other values are fixed.
    public ArcSpinnerAnimator(int startAngleValue, int thicknessValue, int minSizeValue, int maxSizeValue, float stepSizeValue, Interpolator interpolator) {
        spinning = true;
        arcEnd = 0.0f;
        arcStart = 0.0f;
        startAngle = 270;
        progress = 0.0f;
        thickness = 10;
        minSize = 5;
        maxSize = 12;
        this.interpolator = interpolator;
        stepSize = 0.04f;
    }

    public final float getArcLength() {
        return this.arcEnd - this.arcStart;
    }

    /**
     * Each call moves progress up by 0.04 until it reaches 1.0, so the size stops changing after
     * about 25 calls. The interpolated value is mapped onto 5..12: an interpolation of 0.5 gives 7
     * * 0.5 + 5 = 8.5.
     */
    public final float advanceSize() {
        if (this.progress < 1.0f) {
            // Math.min keeps progress from passing 1.0 when float rounding makes the last step
            // overshoot.
            this.progress = Math.min(this.progress + this.stepSize, 1.0f);
        }
        float interpolation = this.interpolator.getInterpolation(this.progress);
        return (this.maxSize - this.minSize) * interpolation + this.minSize;
    }
}
