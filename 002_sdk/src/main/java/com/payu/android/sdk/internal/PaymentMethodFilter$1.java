package com.payu.android.sdk.internal;

import com.google.common.base.Function;

/**
 * Maps a token to the hash of its merchant token.
 */
final class PaymentMethodFilter$1 implements Function<PaymentToken, String> {

    PaymentMethodFilter outer;

    public final String apply(PaymentToken paymentToken) {
        return outer.tokenUtils.hash(paymentToken.getMerchantToken());
    }
}
