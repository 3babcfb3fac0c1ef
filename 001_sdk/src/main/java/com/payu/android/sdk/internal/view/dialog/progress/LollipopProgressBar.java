/*
 * Draws an indeterminate spinner as one colored arc on a ProgressBar and animates it with a
 * self-reposting Runnable on a Handler. The runnable starts when the view is attached and is
 * removed on detach. Each run moves the two ends of the arc held in ArcSpinnerAnimator, flips
 * between growing and shrinking at the length limits, and blends the GradientArcDrawer paint
 * toward its target color. It then reschedules itself and invalidates the view. onMeasure sizes
 * the stroke from the smaller side, and onSizeChanged insets the drawing bounds by that stroke, so
 * onDraw only draws the current arc.
 */
package com.payu.android.sdk.internal.view.dialog.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.payu.android.sdk.internal.ArcSpinnerAnimator;
import com.payu.android.sdk.internal.ColorPalette;
import com.payu.android.sdk.internal.GradientArcDrawer;

import java.util.Arrays;
import java.util.List;

public class LollipopProgressBar extends ProgressBar {

    private ArcSpinnerAnimator arcState;
    private RectF arcBounds;
    private GradientArcDrawer colorCycler;
    /**
     * The Handler is created in initialize on the constructing thread, so the animation runs on
     * that thread's Looper.
     */
    private Handler handler;

    public LollipopProgressBar(Context context) {
        super(context);
        this.initialize(context);
    }

    public LollipopProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize(context);
    }

    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialize(context);
    }

    @TargetApi(21)
    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initialize(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A single post is enough to start the loop because each run reposts itself.
        this.handler.post(this.animationTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending callback stops the loop, which would otherwise keep rescheduling
        // itself after the view leaves the window.
        this.handler.removeCallbacks(this.animationTask);
    }

    protected void onDraw(Canvas canvas) {
        // Draws the arc unfilled, without center lines, from arcStart over getArcLength degrees,
        // using the drawer's paint whose stroke width and color this class sets elsewhere.
        canvas.drawArc(this.arcBounds, this.arcState.arcStart, this.arcState.getArcLength(), false, colorCycler.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredMinimumSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // The stroke width is 15 percent of the smaller measured side, truncated to whole pixels;
        // a 100 by 80 view gives 12.
        this.colorCycler.paint.setStrokeWidth((int) (measuredMinimumSize * 0.15F));
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        final float thicknessOffset = this.colorCycler.paint.getStrokeWidth();
        // The bounds are inset by the stroke width on every side, so with a 12-pixel stroke a 100
        // by 80 view draws in RectF(12, 12, 88, 68). This relies on onMeasure having set the
        // stroke width first.
        this.arcBounds = new RectF(thicknessOffset, thicknessOffset, w - thicknessOffset, h - thicknessOffset);
    }

    private void initialize(Context context) {
        this.handler = new Handler();
        List<Integer> colors = Arrays.asList(
                ColorPalette.BASE_COLOR,
                -8015341,
                -3751161,
                -5848313);
        this.colorCycler = new GradientArcDrawer(context, colors, 0.05F);
        this.arcState = new ArcSpinnerAnimator(
                10,
                270,
                5,
                12,
                0.04F,
                new AccelerateInterpolator(0.5F));
    }

    private Runnable animationTask = new Runnable() {
        @Override
        public void run() {
            ArcSpinnerAnimator arc = LollipopProgressBar.this.arcState;
            // While growing, the start moves by the fixed step and the end by the interpolated
            // step; while shrinking, the two steps swap. The changing gap between the ends resizes
            // the arc as it rotates.
            arc.arcStart += arc.growing ? arc.step : arc.interpolatedStep();
            arc.arcEnd += arc.growing ? arc.interpolatedStep() : arc.step;
            float arcLength = arc.getArcLength();
            // switch between growing and shrinking once the arc reaches its bounds
            if (arc.growing && arcLength >= arc.maxArcLength || !arc.growing && arcLength < arc.minArcLength) {
                // interpolationProgress is reset so that the interpolated step starts over for the
                // new phase.
                arc.interpolationProgress = 0.0F;
                arc.growing = !arc.growing;
            }

            GradientArcDrawer drawer = LollipopProgressBar.this.colorCycler;
            boolean shortArc = LollipopProgressBar.this.arcState.getArcLength() <= 100.0F;
            // When a blend has finished (progress at or above 1) and the arc is longer than 100,
            // progress is left as it is and the color keeps the current mix until the arc
            // shortens.
            if (drawer.colorProgress >= 1.0F) {
                // the next color is taken only while the arc is short
                if (shortArc) {
                    drawer.colorProgress = 0.0F;
                    drawer.currentColor = drawer.targetColor;
                    drawer.targetColor = drawer.colorIterator.next().intValue();
                }
            } else {
                drawer.colorProgress += drawer.colorStep;
            }
            float progress = drawer.colorProgress;
            float remaining = 1.0F - progress;
            // currentColor is replaced by the mix on every frame, so the next frame blends from
            // that mix rather than from the original color. Alpha is always set to 255.
            drawer.currentColor = Color.argb(255,
                    GradientArcDrawer.blendChannel(Color.red(drawer.currentColor), Color.red(drawer.targetColor), remaining, progress),
                    GradientArcDrawer.blendChannel(Color.green(drawer.currentColor), Color.green(drawer.targetColor), remaining, progress),
                    GradientArcDrawer.blendChannel(Color.blue(drawer.currentColor), Color.blue(drawer.targetColor), remaining, progress));
            drawer.paint.setColor(drawer.currentColor);

            // The task reschedules itself 16 milliseconds later, and postInvalidate queues a
            // redraw with the new arc and color.
            LollipopProgressBar.this.handler.postDelayed(this, 16L);
            LollipopProgressBar.this.postInvalidate();
        }
    };
}
