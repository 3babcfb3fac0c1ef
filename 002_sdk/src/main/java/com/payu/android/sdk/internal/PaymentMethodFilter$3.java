package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;

final class PaymentMethodFilter$3 implements Predicate<PaymentToken> {

    final PaymentMethodFilter.BooleanFlagVisitor val$isPermanentToken;
    final PaymentMethodFilter outer;

    PaymentMethodFilter$3(PaymentMethodFilter outer, PaymentMethodFilter.BooleanFlagVisitor isPermanentToken) {
        this.outer = outer;
        val$isPermanentToken = isPermanentToken;
    }

    /**
     * With BooleanFlagVisitor this keeps financial products only.
     */
    public final boolean apply(PaymentToken paymentToken) {
        return paymentToken.accept(val$isPermanentToken);
    }
}
