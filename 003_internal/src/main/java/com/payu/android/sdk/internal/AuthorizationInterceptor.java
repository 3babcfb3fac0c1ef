/*
 * Adds a Bearer authorization header to each outgoing request, using the current token from the
 * token provider. When no usable token exists, it aborts the request with a built 401 ApiError.
 */
package com.payu.android.sdk.internal;

import java.util.Collections;

public final class AuthorizationInterceptor implements RequestInterceptor {

    private TokenProvider tokenProvider;

    public AuthorizationInterceptor(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    @Override
    public final void intercept(RequestInterceptor.RequestFacade request) {
        OptionalValue<OAuthAccessToken> accessToken;
        try {
            accessToken = tokenProvider.getAccessToken();
        } catch (InvalidTokenException e) {
            // An invalid token is reported the same way as a missing one, so callers see a single
            // 401 path.
            throw unauthorizedResponse();
        }
        if (accessToken.isPresent()) {
            request.addHeader("Authorization", "Bearer " + accessToken.get().accessToken);
        } else {
            throw unauthorizedResponse();
        }
    }

    /**
     * Built fresh per call with an empty URL and body, so it carries only the status and reason.
     */
    private static ApiError unauthorizedResponse() {
        return ApiError.httpError("", new HttpResponse("", 401, "Unauthorized", Collections.emptyList(), new ResponseBody("")), null, null);
    }
}
