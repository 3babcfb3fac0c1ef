/*
 * Picasso callback for the delete view's icon. When the icon loads, it is shown and the text label
 * hidden. When loading fails, the icon is hidden and the translated label shown instead.
 * RemovablePaymentMethodAdapter creates the label hidden, so the label appears only after a
 * failure.
 */
package com.payu.android.sdk.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.payu.android.sdk.shade.com.squareup.picasso.Callback;

final class ImageCallback implements Callback {
    final RemovablePaymentMethodAdapter outer;
    private final ImageView imageView;
    private final TextView deleteLabel;

    ImageCallback(RemovablePaymentMethodAdapter removablePaymentMethodAdapter, ImageView imageView, TextView textView) {
        this.outer = removablePaymentMethodAdapter;
        this.imageView = imageView;
        this.deleteLabel = textView;
    }

    @Override
    public final void onSuccess() {
        this.imageView.setVisibility(View.VISIBLE);
        this.deleteLabel.setVisibility(View.GONE);
    }

    @Override
    public final void onError() {
        this.imageView.setVisibility(View.GONE);
        this.deleteLabel.setVisibility(View.VISIBLE);
    }
}
