/*
 * Chain step that answers only orders whose totalAmount is exactly 11000. It returns a CVV
 * redirect with a random redirectUri and a fixed mobile URI; any other amount returns absent, so
 * the chain moves on to the next step.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;
import com.google.common.base.Optional;

final class CvvTokenHandler extends TokenHandlerChain {
    @Override
    protected final Optional<RedirectResponse> resolveStep(OrderDetails request) {
        if (request.totalAmount.longValue() == 11000L) {
            RedirectResponse.Builder builder = new RedirectResponse.Builder();
            builder.redirectUri = UUID.randomUUID().toString();
            builder.redirectMobileUri = "http://abc.pl?refReqId=123";
            builder.authorization = RedirectResponse.Authorization.CVV;
            RedirectResponse result = builder.build();
            return Optional.of(result);
        } else {
            return Optional.absent();
        }
    }
}
