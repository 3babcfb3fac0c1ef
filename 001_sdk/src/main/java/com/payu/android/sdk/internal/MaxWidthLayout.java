/*
 * RelativeLayout that caps its own width at maxWidth when that is positive and smaller than the
 * width offered by the parent.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.widget.RelativeLayout;

public class MaxWidthLayout extends RelativeLayout {

    private int maxWidth;

    public MaxWidthLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int lWidth = widthMeasureSpec;
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Example: parent offers EXACTLY 1080 and maxWidth is 600, so the layout is measured with
        // EXACTLY 600; with maxWidth 0 the spec passes through unchanged.
        if (maxWidth > 0 && maxWidth < parentWidth) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            lWidth = MeasureSpec.makeMeasureSpec(maxWidth, widthMode);
        }

        super.onMeasure(lWidth, heightMeasureSpec);
    }
}
