package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

import java.util.List;

final class PaymentMethodFilter$2 implements Predicate<PaymentToken> {

    final PaymentMethodFilter outer;
    final List val$newCards;
    final PaymentMethodFilter.BooleanFlagVisitor val$isPermanentToken;

    PaymentMethodFilter$2(PaymentMethodFilter outer, List newCards, PaymentMethodFilter.BooleanFlagVisitor isPermanentToken) {
        this.outer = outer;
        val$newCards = newCards;
        val$isPermanentToken = isPermanentToken;
    }

    /**
     * True for a financial product whose merchant token hash is absent from newCards. The hash is
     * computed for every token.
     */
    public final boolean apply(PaymentToken paymentToken) {
        return !val$newCards.contains(outer.tokenUtils.hash(paymentToken.getMerchantToken())) && paymentToken.accept(val$isPermanentToken);
    }
}
