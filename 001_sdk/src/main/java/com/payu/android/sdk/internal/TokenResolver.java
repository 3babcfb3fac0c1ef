/*
 * Resolves card token orders: amounts of 10000 or more go through a fixed chain of steps.
 */
package com.payu.android.sdk.internal;

public final class TokenResolver implements TokenHandler {
    private MockHttpClient configuration;
    private TokenHandlerChain chain;

    public TokenResolver(MockHttpClient configuration) {
        this.configuration = configuration;
        // The steps are tried in order: 11000 gives CVV, 12000 gives 3DS, 13000 gives 3DS with
        // CVV, and any other amount reaches NOT_REQUIRED, so resolve always finds an answer.
        chain = (new CvvTokenHandler()).setNext((new ThreeDsTokenHandler()).
                setNext((new ThreeDsCvvTokenHandler()).setNext(new NotRequiredTokenHandler())));
    }

    @Override
    public final RedirectResponse handle(OrderDetails request) {
        // Amounts below 10000 fail with a bad request error before the chain runs.
        if (request.totalAmount.longValue() >= 10000L) {
            return chain.resolve(request);
        }
        throw ErrorFactory.badRequest("{}");
    }
}
