/*
 * Shows one payment method as a styled button that fills a horizontally padded layout. An image
 * loaded with Picasso is attached to the button through a DrawableTextViewTarget, which is offset
 * by the same amount as the button's left padding. Text and click listeners set on this view go to
 * the button.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class PaymentMethodView extends RelativeLayout {
    private final Picasso picasso;
    private final ButtonStyler layoutHelper;
    private Button button;
    private DrawableTextViewTarget imageTarget;

    public PaymentMethodView(Context context, Picasso picassoInstance, ButtonStyler layoutHelper) {
        super(context);
        picasso = picassoInstance;
        this.layoutHelper = layoutHelper;
        RelativeLayoutBuilder builder = new RelativeLayoutBuilder(context, this);
        int buttonPadding = Dimens.PAYMENT_METHOD_LIST_BUTTON_DRAWABLE_PADDING.getPx(context);
        Button button = new Button(context);
        layoutHelper.style(button);
        // Replaces only the left padding and keeps the other paddings set by the styler.
        button.setPadding(buttonPadding,
                button.getPaddingTop(),
                button.getPaddingRight(),
                button.getPaddingBottom());
        this.button = button;
        // Both the target and the button keep the same instance, so loaded images land on the
        // button that setButtonText updates.
        this.imageTarget = new DrawableTextViewTarget(this.button, 3);
        imageTarget.padded = true;
        imageTarget.offset = buttonPadding;
        int marginSize = Dimens.MARGIN_BIG.getPx(context);
        setPadding(marginSize, 0, marginSize, 0);
        setGravity(17);
        builder.addView(this.button, -1, -1)
                .setId(983047)
                .addRule(15)
                .build();
    }

    public final void loadImage(String imageUrl) {
        // Each call starts a new Picasso request into the same target.
        picasso.load(imageUrl).into(imageTarget);
    }

    public final void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener clickListener) {
        // Overridden so that clicks go to the button, which fills this layout and receives the
        // touches.
        button.setOnClickListener(clickListener);
    }
}
