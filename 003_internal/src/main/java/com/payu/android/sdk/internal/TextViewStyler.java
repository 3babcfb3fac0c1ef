package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.TextView;

public final class TextViewStyler extends ViewStyler {

    @Override
    public final void style(TextView view) {
        super.style(view);
        Context context = view.getContext();
        int vInternalPadding = Dimension.MARGIN_MEDIUM.getPx(context);
        view.setTextSize(2, Dimension.MEDIUM_MINUS_TEXT_SIZE.get());
        view.setGravity(17);
        view.setCompoundDrawablePadding(Dimension.MARGIN_SMALL.getPx(context));
        view.setPadding(vInternalPadding, vInternalPadding, Dimension.MARGIN_MEDIUM.getPx(context), vInternalPadding);
        view.setMaxLines(1);
    }
}
