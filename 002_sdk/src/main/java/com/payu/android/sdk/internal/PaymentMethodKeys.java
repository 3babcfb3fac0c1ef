package com.payu.android.sdk.internal;

/**
 * The visitors that give the selected method's title, subtitle and type code for its view model.
 */
public final class PaymentMethodKeys {
    public final PaymentTokenVisitor<Integer> typeVisitor;
    public final PaymentTokenVisitor<String> subtitleVisitor;
    public final PaymentTokenVisitor<String> titleVisitor;

    public PaymentMethodKeys(PaymentTokenVisitor<Integer> typeVisitor, PaymentTokenVisitor<String> subtitleVisitor,
                             PaymentTokenVisitor<String> titleVisitor) {
        this.typeVisitor = typeVisitor;
        this.subtitleVisitor = subtitleVisitor;
        this.titleVisitor = titleVisitor;
    }
}
