/*
 * Styles a TextView as a single-line label: fixed text size and gravity, plus spacing from Dimens
 * converted to pixels for the view's context.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.TextView;

public final class TextViewStyler2 implements ViewStyler<TextView> {

    @Override
    public final void style(TextView view) {
        Context context = view.getContext();
        int vInternalPadding = Dimens.MARGIN_MEDIUM.getPx(context);
        view.setTextSize(2, Dimens.MEDIUM_MINUS_TEXT_SIZE.get());
        view.setGravity(17);
        view.setCompoundDrawablePadding(Dimens.MARGIN_SMALL.getPx(context));
        // Medium margin on every side, the right one looked up separately.
        view.setPadding(vInternalPadding, vInternalPadding, Dimens.MARGIN_MEDIUM.getPx(context), vInternalPadding);
        view.setMaxLines(1);
    }
}
