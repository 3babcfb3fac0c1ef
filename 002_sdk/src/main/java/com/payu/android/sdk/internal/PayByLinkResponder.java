package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Ignores the request; every call returns PAY_BY_LINK with a fresh random redirect URI.
 */
public final class PayByLinkResponder implements TokenResolver {
    @Override
    public final TokenResponse resolve(TokenRequest tokenRequest) {
        TokenResponse.Builder builder = new TokenResponse.Builder();
        builder.authorization = TokenResponse.AuthorizationType.PAY_BY_LINK;
        builder.redirectMobileUri = "https://mock.example/index_pbl.html";
        builder.redirectUri = UUID.randomUUID().toString();
        return builder.build();
    }
}
