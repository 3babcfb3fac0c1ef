/*
 * An EditText that draws its own error message in the bottom-right corner of the field. setError
 * lays the message out once as a StaticLayout, widens the right padding by the message width so
 * typed text does not run under it, and marks the view selected; onDraw then paints that layout on
 * every frame. Any text change clears the error and restores the saved padding.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.EditText;
import com.google.common.base.Optional;

public class ErrorEditText extends EditText {

    /**
     * Right padding that was in effect before the current error widened it; it is meaningful only
     * while an error is shown.
     */
    private int savedPaddingRight;
    private StaticLayout errorLayout;
    private Optional<CharSequence> errorText = Optional.absent();
    private Optional<Integer> errorColor = Optional.absent();
    private Optional<Integer> errorTextSize = Optional.absent();

    public ErrorEditText(Context context) {
        super(context);
        ContextMenuSuppressor menuCallback = new ContextMenuSuppressor();
        (Build.VERSION.SDK_INT < 11 ? menuCallback : new ActionModeCallbackInstaller(menuCallback)).install(this);
    }

    public CharSequence getError() {
        return errorText.orNull();
    }

    // Consumes every context menu action without performing it
    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }

    @Override
    public void setError(CharSequence error) {
        // Restoring first makes a new error replace the old width instead of adding to it: padding
        // 12 with a 40 px error becomes 52, and a following 30 px error gives 42, not 82.
        if (getError() != null) {
            setRightPadding(savedPaddingRight);
        }
        errorText = Optional.fromNullable(error);
        if (errorText.isPresent()) {
            savedPaddingRight = getPaddingRight();
            TextPaint errorTextPaint = new TextPaint();
            errorTextPaint.setDither(true);
            errorTextPaint.setAntiAlias(true);
            Context context = getContext();
            // When the Optionals are empty the size defaults to 10 sp and the color to a fixed
            // value; the size is converted to pixels for the paint.
            int textSize = errorTextSize.or(10);
            errorTextPaint.setTextSize(UnitConverter.toPixels(context.getResources(), TypedValue.COMPLEX_UNIT_SP, textSize));
            errorTextPaint.setColor(errorColor.or(-3145189));
            // The layout width equals the measured one-line text width, so the message stays on
            // one line.
            int errorSpace = (int) errorTextPaint.measureText(error, 0, error.length());
            errorLayout = new StaticLayout(error, errorTextPaint, errorSpace, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
            // Reserve room on the right for the error text
            setRightPadding(getPaddingRight() + errorSpace);
            // The selected state lets a state-list background show its selected drawable while an
            // error is present; clearing the error unselects the view.
            setSelected(true);
        } else {
            setSelected(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (errorText.isPresent()) {
            canvas.save();
            // The scroll offsets are added because the canvas is in scrolled content coordinates,
            // which keeps the message pinned 6 dp from the right and 3 dp from the bottom of the
            // visible area.
            canvas.translate(getWidth() - toPx(6) - errorLayout.getWidth() + getScrollX(),
                    getHeight() - errorLayout.getHeight() - toPx(3) + getScrollY());
            errorLayout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // May be called from the super constructor before fields are initialized
        if (errorText != null) {
            // Every edit clears the error, which also restores the right padding.
            setError(null);
        }
    }

    private int toPx(int dp) {
        return UnitConverter.dpToPx(getContext(), dp);
    }

    private void setRightPadding(int newPadding) {
        setPadding(getPaddingLeft(), getPaddingTop(), newPadding, getPaddingBottom());
    }
}
