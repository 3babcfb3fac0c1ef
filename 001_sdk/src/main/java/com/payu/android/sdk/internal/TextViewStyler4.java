/*
 * Base styling for a single-line, vertically centered TextView with white medium-sized text,
 * horizontal padding and an ellipsis at the end when text overflows.
 */
package com.payu.android.sdk.internal;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class TextViewStyler4 implements ViewStyler<TextView> {

    @Override
    public void style(final TextView view) {
        view.setGravity(Gravity.CENTER_VERTICAL);
        int defaultPadding = Dimens.MARGIN_BIG.getPx(view.getContext());
        view.setPadding(defaultPadding, 0, defaultPadding, 0);
        // The text appearance is applied before setTextColor because the appearance style sets its
        // own color, which the white color then overrides.
        view.setTextAppearance(view.getContext(), android.R.style.TextAppearance_Medium);
        view.setTextColor(Color.WHITE);
        view.setMaxLines(1);
        view.setSingleLine();
        view.setEllipsize(TextUtils.TruncateAt.END);
    }
}
