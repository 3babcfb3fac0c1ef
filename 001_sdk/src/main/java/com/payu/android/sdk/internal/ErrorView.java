/*
 * Builds a connection-error panel from a retry button, a message text, a title text and a drawn
 * warning icon, chained through RelativeLayoutBuilder. The labels come from translation keys. A
 * tap on the button is forwarded to the RetryListener, if one has been registered; until then the
 * tap does nothing. ErrorIcon takes its stroke width and its "!" layout from the height measure
 * spec, so onMeasure must run before onDraw.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

public final class ErrorView extends RelativeLayout {
    // Draws a warning triangle with an exclamation mark inside
    static final class ErrorIcon extends View {
        private TextPaint paint = new TextPaint();
        /**
         * Set in onMeasure to one tenth of the height spec size, so a 100-pixel-high spec gives a
         * stroke of 10.
         */
        private float strokeWidth;
        private StaticLayout textLayout;

        public ErrorIcon(Context context) {
            super(context);
            paint.setAntiAlias(true);
            paint.setColor(-3145189);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setTextSize(Dimens.ERROR_EXCLAMATION_SIGN_HEIGHT.getPx(context));
        }

        protected final void onDraw(Canvas canvas) {
            // save and restore keep the later translate from shifting anything drawn after this
            // view.
            canvas.save();
            // With a 100x100 view and a stroke of 10: f=10 is the top inset, f1=5 keeps half the
            // stroke inside the edges, f2=95 and f3=85 give the base corners, and f4=50 is the
            // apex x.
            float f = ((float) getHeight()) / 10.0F;
            float f1 = strokeWidth / 2.0F;
            float f2 = (float) getWidth() - f1;
            float f3 = ((float) getHeight() - f1) - f;
            float f4 = (float) getWidth() / 2.0F;
            canvas.drawLine(f1, f3, f2, f3, paint);
            canvas.drawLine(f4, f, f1, f3, paint);
            canvas.drawLine(f4, f, f2, f3, paint);
            // Moves the text below the apex by the inset plus half a stroke, 15 in the example
            // above.
            canvas.translate(0.0F, f + f1);
            textLayout.draw(canvas);
            canvas.restore();
        }

        @Override
        protected final void onMeasure(int widthSpec, int heightSpec) {
            Preconditions.checkArgument(View.MeasureSpec.getMode(widthSpec) == 1073741824
                            || View.MeasureSpec.getMode(heightSpec) == 1073741824,
                    "Both dimensions has to be hardcoded");
            // Derived from the spec size, not the final measured height, so a spec that differs
            // from the real height gives a mismatched stroke.
            strokeWidth = ((float) View.MeasureSpec.getSize(heightSpec)) / 10.0F;
            paint.setStrokeWidth(strokeWidth);
            // The layout width equals the height spec size, so the centered "!" sits in the middle
            // only when the view is as wide as it is high, as in the ErrorView below.
            textLayout = new StaticLayout("!", paint, View.MeasureSpec.getSize(heightSpec),
                    Layout.Alignment.ALIGN_CENTER, 1.0F, 1.0F, true);
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public interface RetryListener {

        void onRetry();
    }

    private final Translation translation = TranslationFactory.getInstance();
    private final ButtonStyler layoutHelper;
    /**
     * Absent by default, so taps before registration are ignored.
     */
    private Optional<RetryListener> retryListener = Optional.absent();
    /**
     * Reads retryListener at click time, so a listener set after construction still takes effect.
     */
    private final View.OnClickListener retryClickListener = new OnClickListener() {
        @Override
        public final void onClick(View view) {
            if (retryListener.isPresent()) {
                retryListener.get().onRetry();
            }
        }
    };

    public ErrorView(Context context, ButtonStyler layoutHelper) {
        super(context);
        this.layoutHelper = layoutHelper;
        RelativeLayoutBuilder builder = new RelativeLayoutBuilder(context, this);
        Button button = new Button(context);
        button.setOnClickListener(retryClickListener);
        button.setText(translation.translate(TranslationKey.TRY_AGAIN));
        button.setId(15728653);
        // Styled before being added to the layout.
        layoutHelper.style(button);
        // The chain adds the button, the message, the title and then the icon; the
        // addRuleToPrevious calls act in relation to the view built just before, so reordering the
        // chain changes the placement.
        builder.addView(button, -1, -2)
                .addRule(13)
                .setTopMargin(Dimens.MARGIN_BIG)
                .addRuleToPrevious(3)
                .build()
                .addTextView(-1, -2)
                .setGravity(17)
                .setText(translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN))
                .addRuleToPrevious(2)
                .build()
                .addTextView(-2, Dimens.ERROR_SIGN_SIZE.getPx(context))
                .setText(translation.translate(TranslationKey.CONNECTION_ERROR))
                .setGravity(16)
                .addRule(14)
                .addRuleToPrevious(2)
                .build()
                .addView(new ErrorIcon(context),
                        Dimens.ERROR_SIGN_SIZE.getPx(context),
                        Dimens.ERROR_SIGN_SIZE.getPx(context))
                .addRuleToPrevious(0)
                .addRuleToPrevious(6)
                .setRightMargin(Dimens.MARGIN_BIG)
                .build();
    }

    public final void setOnRetryButtonClickListener(RetryListener listener) {
        // Replaces any earlier listener; Guava's Optional.of rejects null with an exception.
        retryListener = Optional.of(listener);
    }

}
