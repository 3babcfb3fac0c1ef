package com.payu.android.sdk.internal;

import java.util.Collections;

/**
 * Adds a bearer Authorization header to each request, or aborts it with a 401 Unauthorized error.
 */
public final class AuthorizationInterceptor implements vy {
    private MerchantTokenManager tokenSource;

    public AuthorizationInterceptor(MerchantTokenManager tokenSource) {
        this.tokenSource = tokenSource;
    }

    private static wd unauthorizedError() {
        return wd
                .a("",
                        new wp("", 401, "Unauthorized",
                                Collections.emptyList(), new xa("")),
                        null, null);
    }

    @Override
    public final void a(final vy.a interceptorChain) {
        tf optionalToken;
        try {
            optionalToken = tokenSource.getToken();
        } catch (AuthorizationException e) {
            throw unauthorizedError();
        }

        if (optionalToken.b()) {
            final String token = ((OAuthToken) optionalToken.c()).accessToken;
            // The header value is "Bearer " plus the access token, e.g. "Bearer abc".
            interceptorChain.c("Authorization", "Bearer " + token);
            return;
        }
        throw unauthorizedError();
    }
}
