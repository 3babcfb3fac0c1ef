/*
 * Chain step for a totalAmount of exactly 13000. It returns a _3DS authorization with a random
 * redirectUri, a fixed CVV mobile page and a fixed continueUrl; other amounts return absent. It
 * differs from the 12000 step only in its mobile page.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.UUID;

final class ThreeDsCvvTokenHandler extends TokenHandlerChain {
    @Override
    protected final Optional<RedirectResponse> resolveStep(OrderDetails request) {
        if (request.totalAmount.longValue() == 13000L) {
            RedirectResponse.Builder builder = new RedirectResponse.Builder();
            builder.redirectUri = UUID.randomUUID().toString();
            String urlMobile = "https://dl.dropboxusercontent.com/u/0000000/index_cvv.html";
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
