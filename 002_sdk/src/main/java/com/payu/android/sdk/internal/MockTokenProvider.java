/*
 * Each provideAccessToken call writes a new UUID under key_oauth_access_token, the same key
 * TokenStorage.findOwner reads to recognise merchant callers.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

import java.util.UUID;

/**
 * Provides a random merchant access token and stores it in the mock preferences.
 */
public final class MockTokenProvider extends TokenProviderService {

    private final TokenStorage tokenStore;

    public MockTokenProvider(Context context) {
        super(context);
        Json json = new Json();
        new Placeholder();
        // Mode 0 is Context.MODE_PRIVATE. Other mock stores must open the same "mock_preferences"
        // file to see this token.
        tokenStore = new TokenStorage(context.getSharedPreferences("mock_preferences", 0), json);
    }

    @Override
    public final MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
        String token = UUID.randomUUID().toString();
        // The write overwrites the previous token, so earlier tokens stop being recognised as
        // merchant tokens.
        tokenStore.putValue(token, "key_oauth_access_token");
        return new MerchantOAuthAccessToken(token);
    }
}
