/*
 * Gives a TextView the edit-text font size in scaled pixels and a fixed opaque text color;
 * EditTextStyler reuses it.
 */
package com.payu.android.sdk.internal;

import android.util.TypedValue;
import android.widget.TextView;

public class TextViewStyler implements ViewStyler<TextView> {
    @Override
    public void style(TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.EDIT_TEXT_FONT_SIZE.get());
        textView.setTextColor(0xFF9B9B9B);
    }
}
