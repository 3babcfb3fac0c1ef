/*
 * Adds an OAuth bearer Authorization header to each outgoing request, taking the access token from
 * the MerchantTokenManager. When no token can be obtained, it throws a synthetic 401
 * RetrofitError, so the failure travels the same path as a server rejection.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.shade.retrofit.client.Header;
import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.mime.TypedString;

import java.util.Collections;

public final class BearerAuthInterceptor implements RequestInterceptor {

    private MerchantTokenManager tokenSource;

    public BearerAuthInterceptor(MerchantTokenManager tokenSource) {
        this.tokenSource = tokenSource;
    }

    @Override
    public final void intercept(RequestFacade callback) {
        final Optional<OAuthAccessToken> accessToken;
        try {
            accessToken = tokenSource.getAccessToken();
        } catch (PayuException e) {
            throw unauthorizedError();
        }

        if (!accessToken.isPresent()) {
            throw unauthorizedError();
        }

        String bearer = "Bearer " + accessToken.get().accessToken;
        callback.addHeader("Authorization", bearer);
    }

    /**
     * Builds an HTTP error carrying a 401 Unauthorized response with an empty URL, no headers and
     * an empty string body.
     */
    private static RetrofitError unauthorizedError() {
        return RetrofitError.httpError("",
                new Response("", 401, "Unauthorized",
                        Collections.<Header>emptyList(),
                        new TypedString("")), null, null);
    }
}
