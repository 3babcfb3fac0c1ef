package com.payu.android.sdk.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One line of address text, cut at the end when too long.
 */
public final class AddressTextView extends TextView {
    public AddressTextView(Context context) {
        super(context);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.SMALL_PLUS_TEXT_SIZE.get());
        setTextColor(0x8A000000);
    }
}
