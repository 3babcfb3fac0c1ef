package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

public final class CardTypeMatcher$2 implements Predicate<PaymentToken> {

    final CardTypeMatcher this$0;

    public CardTypeMatcher$2(CardTypeMatcher this$0) {
        this.this$0 = this$0;
    }

    public final boolean apply(PaymentToken paymentToken) {
        // Keeps saved cards, and other tokens whose gateway status is ACTIVE.
        return ((Boolean) paymentToken.accept(this.this$0.activeVisitor)).booleanValue();
    }
}
