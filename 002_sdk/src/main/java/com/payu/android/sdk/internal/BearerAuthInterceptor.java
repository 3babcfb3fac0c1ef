package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.util.Collections;

public final class BearerAuthInterceptor implements HeaderSource {

    private MerchantTokenManager tokenSource;

    public BearerAuthInterceptor(MerchantTokenManager tokenSource) {
        this.tokenSource = tokenSource;
    }

    /**
     * A failed token lookup and an absent token both surface as the same 401 ApiError, so callers
     * deal with one unauthorized case.
     */
    @Override
    public final void intercept(Callback callback) {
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
     * Built locally with status 401 and an empty URL, headers and body; no network response
     * produced it.
     */
    private static ApiError unauthorizedError() {
        return ApiError.create("",
                new ApiResponse("", 401, "Unauthorized",
                        Collections.<StringPair>emptyList(),
                        new JsonBody("")), null, null);
    }
}
