package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Predicate;

public final class CardTypeMatcher$1 implements Predicate<PaymentToken> {

    final Optional val$selectedMethod;
    final CardTypeMatcher this$0;

    public CardTypeMatcher$1(CardTypeMatcher this$0, Optional optional) {
        this.this$0 = this$0;
        this.val$selectedMethod = optional;
    }

    /**
     * Optional.get throws when nothing is selected, so presence must be checked before this
     * predicate is used.
     */
    public final boolean apply(PaymentToken paymentToken) {
        return this.this$0.matches((String) this.val$selectedMethod.get(),
                paymentToken.getMerchantToken());
    }
}
