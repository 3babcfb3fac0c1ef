/*
 * Stacks a header label over a payment method row in a vertical layout, with both children filling
 * the width and wrapping their height. Callers show the header with setHeaderText or collapse it
 * with hideHeader. Collapsing sets GONE, so the header takes no space. The row is kept and can be
 * fetched back with getPaymentMethodView.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A payment-method row with an optional section header above it.
 */
public final class HeaderedPaymentMethodView extends LinearLayout {
    /**
     * Public, so callers can reach the label directly; setHeaderText and hideHeader change only
     * its text and visibility.
     */
    public final TextView headerView;
    private final PaymentMethodView2 paymentMethodView;

    public HeaderedPaymentMethodView(Context context, PaymentMethodView2 paymentMethodView) {
        super(context);
        setOrientation(VERTICAL);
        // Opaque, so the delete view behind a swiped row does not show through the header.
        setBackgroundColor(-526345);
        this.paymentMethodView = paymentMethodView;
        headerView = new TextView(context);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Dimens.GROUP_TITLE_TEXT_SIZE.get());
        headerView.setTextColor(0x8A000000);
        // One value pads all four sides: MARGIN_MEDIUM is 8 dp, which is 16 px at density 2.
        int margin = Dimens.MARGIN_MEDIUM.getPx(context);
        headerView.setPadding(margin, margin, margin, margin);
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(paymentMethodView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public PaymentMethodView2 getPaymentMethodView() {
        return paymentMethodView;
    }

    public void setHeaderText(String text) {
        headerView.setText(text);
        // Making it visible here means a header hidden earlier reappears as soon as text is set.
        headerView.setVisibility(View.VISIBLE);
    }

    public void hideHeader() {
        headerView.setVisibility(View.GONE);
    }
}
