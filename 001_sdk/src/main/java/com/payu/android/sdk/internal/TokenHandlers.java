/*
 * Holds one handler for each pay method kind, for TokenRouter to choose from.
 */
package com.payu.android.sdk.internal;

public final class TokenHandlers {
    TokenHandler cardHandler;
    PexTokenHandler bankHandler;
    PayByLinkTokenHandler pblHandler;

    public TokenHandlers(TokenHandler cardHandler, PexTokenHandler bankHandler, PayByLinkTokenHandler pblHandler) {
        this.cardHandler = cardHandler;
        this.bankHandler = bankHandler;
        this.pblHandler = pblHandler;
    }

    /**
     * An inner class, so it is created through an instance as handlers.new
     * UnsupportedTokenHandler(). It fails any order with a RuntimeException.
     */
    final class UnsupportedTokenHandler implements TokenHandler {
        @Override
        public final RedirectResponse handle(OrderDetails request) {
            throw new RuntimeException("Token type is not supported");
        }
    }
}
