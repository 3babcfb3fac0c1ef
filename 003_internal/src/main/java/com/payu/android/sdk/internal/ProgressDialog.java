/*
 * A BaseDialog whose content is a centred circular progress bar with a bold title text row beneath
 * it, laid out by LayoutBuilder into the dialog's config layout. Its nested Builder creates the
 * dialog through createDialog, as the constructor is package-private.
 */
package com.payu.android.sdk.internal;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.payu.android.sdk.internal.view.dialog.progress.LollipopProgressBar;

public final class ProgressDialog extends BaseDialog {

    ProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected final void setupContent(Context context) {
        LollipopProgressBar progress = new LollipopProgressBar(getContext());
        int progressSize = Dimension.PROGRESS_BAR_SIZE.getPx(context);

        // The progress bar is a square with both sides PROGRESS_BAR_SIZE. The text row below it
        // gets a fixed id, and both rows use the same side margins.
        LayoutBuilder.ViewStep titleStep = new LayoutBuilder(context, config).
                addView(progress, progressSize, progressSize).
                addRule(RelativeLayout.CENTER_HORIZONTAL).
                setMarginLeft(Dimension.DIALOG_TEXT_MARGIN_SIDE).
                setMarginRight(Dimension.DIALOG_TEXT_MARGIN_SIDE).
                endRow().
                addText(MATCH_PARENT, WRAP_CONTENT).alignToPrevious(RelativeLayout.BELOW).
                setGravity(Gravity.CENTER_HORIZONTAL).setMarginTop(Dimension.MARGIN_MEDIUM).
                setMarginLeft(Dimension.DIALOG_TEXT_MARGIN_SIDE).
                setMarginRight(Dimension.DIALOG_TEXT_MARGIN_SIDE).
                setTextSize(Dimension.TITLE_TEXT_SIZE);
        TypefaceProvider typefaces = typefaceProvider;
        titleStep.setTypeface(Typeface.create("sans-serif", Typeface.BOLD)).
                setTextColor(-1979711488).setId(15728691).endRow();
    }

    public static final class Builder<T extends BaseDialog.Builder<T>> extends BaseDialog.Builder<T> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public final T setTitle(CharSequence title) {
            return (T) this;
        }

        @Override
        protected final BaseDialog createDialog(Context context) {
            return new ProgressDialog(context);
        }
    }
}
