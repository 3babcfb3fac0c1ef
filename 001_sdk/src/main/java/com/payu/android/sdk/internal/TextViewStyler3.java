/*
 * Styles dialog message text views: the dialog text size in sp, a fixed color, and the big margin
 * as equal padding on all four sides, with style delegating to the static applyStyle.
 */
package com.payu.android.sdk.internal;

import android.util.TypedValue;
import android.widget.TextView;

final class TextViewStyler3 implements ViewStyler<TextView> {

    public static void applyStyle(TextView value) {
        value.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.DIALOG_MESSAGE_TEXT_SIZE.get());
        value.setTextColor(-3145189);
        int padding = Dimens.MARGIN_BIG.getPx(value.getContext());
        value.setPadding(padding, padding, padding, padding);
    }

    @Override
    public void style(TextView value) {
        applyStyle(value);
    }

}
