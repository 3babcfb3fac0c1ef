/*
 * Adds a bearer Authorization header to each outgoing request using the token from
 * MerchantTokenManager. When the lookup throws PayuException or yields no token, the request fails
 * with a 401 RetrofitError instead.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.mime.TypedString;

import java.util.Collections;

public final class AuthorizationInterceptor implements RequestInterceptor {
    private MerchantTokenManager tokenSource;

    public AuthorizationInterceptor(MerchantTokenManager tokenSource) {
        this.tokenSource = tokenSource;
    }

    /**
     * Builds the failure as an HTTP error with status 401, reason Unauthorized, an empty URL, no
     * headers and an empty body, so both failure paths in intercept raise the same shape.
     */
    private static RetrofitError unauthorizedError() {
        return RetrofitError
                .httpError("",
                        new Response("", 401, "Unauthorized",
                                Collections.emptyList(), new TypedString("")),
                        null, null);
    }

    @Override
    public final void intercept(final RequestInterceptor.RequestFacade interceptorChain) {
        Optional optionalToken;
        try {
            optionalToken = tokenSource.getAccessToken();
        } catch (PayuException e) {
            throw unauthorizedError();
        }

        if (optionalToken.isPresent()) {
            // The present value is cast to OAuthAccessToken; for example, token abc gives the
            // header value Bearer abc.
            final String token = ((OAuthAccessToken) optionalToken.get()).accessToken;
            interceptorChain.addHeader("Authorization", "Bearer " + token);
            return;
        }
        throw unauthorizedError();
    }
}
