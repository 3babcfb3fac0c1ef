/*
 * Draws a spinner as one arc whose two ends advance at different speeds, so the arc keeps turning
 * while it alternately lengthens and shortens, and its color drifts toward the next entry of a
 * fixed list. Every constructor calls initialize before any callback can use the handler, cycler
 * or state. Attaching starts a ticker that updates the state, reposts itself every 16 ms and
 * requests a redraw. Detaching cancels it, and onMeasure, onSizeChanged and onDraw size and paint
 * the arc.
 */
package com.payu.android.sdk.internal.view.dialog.progress;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;

import com.payu.android.sdk.internal.ArcAnimationState;
import com.payu.android.sdk.internal.ColorCycler;
import com.payu.android.sdk.internal.ProgressTheme;

import java.util.Arrays;
import java.util.List;

public class LollipopProgressBar extends ProgressBar {
    private Handler handler;

    private RectF arcBounds;
    private ColorCycler colorCycler;
    private ArcAnimationState animationState;


    /**
     * Runs on the looper of the thread that created the handler; rescheduling itself each time
     * keeps the loop alive until onDetachedFromWindow removes the pending callback.
     */
    private Runnable animationTicker = new Runnable() {
        @Override
        public void run() {
            // move both ends of the arc; the arc alternates between growing and shrinking
            animationState.startAngle += animationState.growing
                    ? animationState.rotationSpeed : animationState.getInterpolatedSpeed();
            animationState.endAngle += animationState.growing
                    ? animationState.getInterpolatedSpeed() : animationState.rotationSpeed;
            float sweepAngle = animationState.getSweepAngle();
            // Growing ends once the sweep reaches maxSweepAngle, and shrinking ends once it drops
            // below minSweepAngle; the flip also resets interpolationProgress to 0 for the new
            // phase.
            if (animationState.growing && sweepAngle >= animationState.maxSweepAngle
                    || !animationState.growing && sweepAngle < animationState.minSweepAngle) {
                animationState.interpolationProgress = 0.0f;
                animationState.growing = !animationState.growing;
            }

            // the next color is only taken while the arc is short
            boolean canSwitchColor = animationState.getSweepAngle() <= 100.0f;
            // A finished blend (progress at 1) waits here until the arc is at most 100 degrees,
            // and only then does nextColor become current and a new target come from the iterator.
            // Otherwise progress grows by step, so at 0.05 a blend needs about 20 ticks, roughly
            // 320 ms.
            if (colorCycler.progress >= 1.0f) {
                if (canSwitchColor) {
                    colorCycler.progress = 0.0f;
                    colorCycler.currentColor = colorCycler.nextColor;
                    colorCycler.nextColor = colorCycler.colorIterator.next().intValue();
                }
            } else {
                colorCycler.progress += colorCycler.step;
            }
            float progress = colorCycler.progress;
            float remaining = 1.0f - progress;
            // Mixes the previous tick's blended color rather than a fixed start color, so the
            // change compounds toward nextColor; alpha is always 255.
            colorCycler.currentColor = Color.argb(255,
                    ColorCycler.blendChannel(Color.red(colorCycler.currentColor), Color.red(colorCycler.nextColor), remaining, progress),
                    ColorCycler.blendChannel(Color.green(colorCycler.currentColor), Color.green(colorCycler.nextColor), remaining, progress),
                    ColorCycler.blendChannel(Color.blue(colorCycler.currentColor), Color.blue(colorCycler.nextColor), remaining, progress));
            colorCycler.paint.setColor(colorCycler.currentColor);

            handler.postDelayed(this, 16);

            postInvalidate();
        }
    };

    @SuppressWarnings("UnusedDeclaration")
    public LollipopProgressBar(Context context) {
        super(context);
        initialize(context);
    }

    public LollipopProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @SuppressWarnings("UnusedDeclaration,NullableProblems")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        handler.post(animationTicker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dropping the pending tick stops the loop, so the handler no longer keeps redrawing a
        // detached view.
        handler.removeCallbacks(animationTicker);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws only the arc outline, with useCenter false; super.onDraw is not called, so the
        // standard progress drawable never appears.
        canvas.drawArc(arcBounds, animationState.startAngle,
                animationState.getSweepAngle(), false, colorCycler.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int minSize = Math.min(getMeasuredHeight(), getMeasuredWidth());
        // The stroke is 15% of the smaller measured side, truncated to an int: a 200x120 view gets
        // 18.
        int strokeWidth = (int) (minSize * 0.15f);
        colorCycler.paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after measurement, so the stroke set in onMeasure is already on the paint. The
        // bounds are inset by that full width on each side, so a 120x120 view with stroke 18 spans
        // 18 to 102.
        float halfStrokeWidth = colorCycler.paint.getStrokeWidth();
        arcBounds = new RectF(
                halfStrokeWidth, halfStrokeWidth,
                w - halfStrokeWidth,
                h - halfStrokeWidth);
    }

    private void initialize(Context context) {
        handler = new Handler();

        List<Integer> colors = Arrays.asList(
                ProgressTheme.PRIMARY_COLOR,
                -8015341,
                -3751161,
                -5848313
        );
        colorCycler = new ColorCycler(context, colors, 0.05f);

        animationState = new ArcAnimationState(10, 270, 5, 12, 0.04f,
                new AccelerateInterpolator(0.5f));
    }

}
