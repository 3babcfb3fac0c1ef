/*
 * Chain step for a totalAmount of exactly 12000. It returns a _3DS authorization with a random
 * redirectUri, a fixed mobile page and the same continueUrl as the 13000 step. Other amounts
 * return absent, so the next step is tried.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

final class ThreeDsTokenHandler extends TokenHandlerChain {
    @Override
    protected final Optional<RedirectResponse> resolveStep(OrderDetails request) {
        if (request.totalAmount.longValue() == 12000L) {
            RedirectResponse.Builder builder = new RedirectResponse.Builder();
            builder.redirectUri = UUID.randomUUID().toString();
            String urlMobile = "https://dl.dropboxusercontent.com/u/0000000/index.html";
            builder.redirectMobileUri = urlMobile;
            String secureContinueUrl = "https://mobilesdk.secure.paygate.example/pl/standard/co/summary";
            builder.continueUrl = secureContinueUrl;
            builder.authorization = RedirectResponse.Authorization._3DS;
            RedirectResponse result = builder.build();
            return Optional.of(result);
        } else {
            return Optional.absent();
        }
    }
}
