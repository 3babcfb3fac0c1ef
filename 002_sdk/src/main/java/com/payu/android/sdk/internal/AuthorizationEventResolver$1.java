package com.payu.android.sdk.internal;

import com.google.common.base.Predicate;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

public final class AuthorizationEventResolver$1 implements Predicate<AuthorizationResolver> {
    final OrderPaymentResult val$result;
    final AuthorizationEventResolver this$0;

    public AuthorizationEventResolver$1(AuthorizationEventResolver this$0, OrderPaymentResult orderPaymentResult) {
        this.this$0 = this$0;
        this.val$result = orderPaymentResult;
    }

    /**
     * Matches a resolver that yields a factory for the captured result. Each call runs resolve
     * again, including BrowserResolver's package query.
     */
    public final boolean apply(AuthorizationResolver resolver) {
        return resolver.resolve(this.val$result).isPresent();
    }
}
