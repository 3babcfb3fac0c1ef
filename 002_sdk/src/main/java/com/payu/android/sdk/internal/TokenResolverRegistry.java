/*
 * Holds one resolver for each supported pay method type. TokenController reads these
 * package-private fields directly.
 */
package com.payu.android.sdk.internal;

public final class TokenResolverRegistry {

    MockResponseProvider cardHandler;
    PexResponder bankHandler;
    PayByLinkResponder pblHandler;

    public TokenResolverRegistry(MockResponseProvider cardHandler, PexResponder bankHandler, PayByLinkResponder pblHandler) {
        this.cardHandler = cardHandler;
        this.bankHandler = bankHandler;
        this.pblHandler = pblHandler;
    }

    /**
     * A non-static inner class, so each instance is tied to a registry. Any order it receives
     * fails with a RuntimeException.
     */
    final class UnsupportedTokenHandler implements TokenResolver {
        @Override
        public final PaymentResponse resolve(OrderDetails details) {
            throw new RuntimeException("Token type is not supported");
        }
    }
}
