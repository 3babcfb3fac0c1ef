/*
 * Chain step that answers every order with a NOT_REQUIRED authorization and a random redirectUri,
 * so a chain that ends here never runs out of steps.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

final class NotRequiredTokenHandler extends TokenHandlerChain {
    @Override
    protected final Optional<RedirectResponse> resolveStep(OrderDetails request) {
        RedirectResponse.Builder builder = new RedirectResponse.Builder();
        builder.redirectUri = UUID.randomUUID().toString();
        builder.authorization = RedirectResponse.Authorization.NOT_REQUIRED;
        RedirectResponse result = builder.build();
        return Optional.of(result);
    }
}
