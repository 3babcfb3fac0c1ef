/*
 * Progress dialog whose content is a LollipopProgressBar with a bold text view below it. The
 * constructor is package-private, so code elsewhere gets the dialog through Builder.createDialog.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.graphics.Typeface;

import com.payu.android.sdk.R;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.TextViewBuilder;
import com.payu.android.sdk.internal.RelativeLayoutBuilder.ViewBuilder;
import com.payu.android.sdk.internal.view.dialog.progress.LollipopProgressBar;

public final class LollipopProgressDialog extends CustomAlertDialog {
    LollipopProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void initContent(Context context) {
        // The bar is square, PROGRESS_BAR_SIZE on each side, and both the bar and the text get
        // DIALOG_TEXT_MARGIN_SIDE margins on the left and right.
        LollipopProgressBar lollipopProgressBar = new LollipopProgressBar(getContext());
        int px = Dimens.PROGRESS_BAR_SIZE.getPx(context);
        TextViewBuilder textViewBuilder = new RelativeLayoutBuilder(context, this.contentView).newViewBuilder(lollipopProgressBar, px, px).addRule(14)
                .marginLeft(Dimens.DIALOG_TEXT_MARGIN_SIDE).marginRight(Dimens.DIALOG_TEXT_MARGIN_SIDE).add().newTextView(-1, -2).relativeToPrevious(3).setGravity(1)
                .marginTop(Dimens.MARGIN_MEDIUM).marginLeft(Dimens.DIALOG_TEXT_MARGIN_SIDE).marginRight(Dimens.DIALOG_TEXT_MARGIN_SIDE)
                .setTextSizeDimen(Dimens.TITLE_TEXT_SIZE);
        // The text view gets the alert_title id; no text is set here, so it starts empty.
        textViewBuilder.setTypeface(Typeface.create("sans-serif", 1)).setTextColor(-1979711488).setId(R.id.alert_title).add();
    }

    public static final class Builder<T extends CustomAlertDialog.DialogBuilder<T>> extends CustomAlertDialog.DialogBuilder<T> {
        public Builder(Context context) {
            super(context);
        }

        /**
         * Message text is dropped: the builder returns itself without storing the text, so this
         * dialog shows no message.
         */
        @Override
        public final T message(CharSequence charSequence) {
            return (T) this;
        }

        @Override
        public final CustomAlertDialog createDialog(Context context) {
            return new LollipopProgressDialog(context);
        }
    }
}
