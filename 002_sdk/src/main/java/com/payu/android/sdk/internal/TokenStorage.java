/*
 * Keeps the user's OAuth token as JSON under KEY_STORED_OAUTH_TOKEN and the merchant access token
 * as a plain string under key_oauth_access_token, both in the same preferences. findOwner compares
 * a request token against both stored values to decide who sent it.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import java.util.UUID;

public final class TokenStorage {

    public enum TokenOwner {
        MERCHANT_USER, PAYU_USER,
        NONE
    }

    private static final String KEY_STORED_OAUTH_TOKEN = "KEY_STORED_OAUTH_TOKEN";

    private SharedPreferences preferences;
    private final Json json;

    public TokenStorage(SharedPreferences preferences, Json json) {
        this.preferences = preferences;
        this.json = json;
    }

    /**
     * The user token is checked first, so a token matching both values counts as PAYU_USER.
     */
    public final TokenOwner findOwner(String token) {
        TokenOwner owner = TokenOwner.NONE;
        Optional<TokenResponse> payuToken = loadToken();
        boolean payuTokenMatch = payuToken.isPresent() &&
                matches(token, payuToken.get().accessToken);
        if (payuTokenMatch) {
            owner = TokenOwner.PAYU_USER;
        } else {
            String merchantKey = "key_oauth_access_token";
            String merchantToken = preferences.getString(merchantKey, null);
            boolean isMerchantToken = matches(token, merchantToken);
            if (isMerchantToken) {
                owner = TokenOwner.MERCHANT_USER;
            }
        }
        return owner;
    }

    public final void saveToken(TokenResponse token) {
        putValue(json.toJson(token), KEY_STORED_OAUTH_TOKEN);
    }

    final Optional<TokenResponse> loadToken() {
        String value = preferences.getString(KEY_STORED_OAUTH_TOKEN, null);
        try {
            // A missing key passes null to the parser. A null result becomes absent, and so does
            // malformed JSON through the catch.
            TokenResponse token = json.fromJson(value, TokenResponse.class);
            return Optional.fromNullable(token);
        } catch (JsonSyntaxException e) {
            return Optional.absent();
        }
    }

    private static boolean matches(String requested, String actual) {
        // Substring test: "Bearer 1a2b" matches a stored "1a2b". A null or empty value on either
        // side never matches.
        return !(Strings.isNullOrEmpty(actual) || Strings.isNullOrEmpty(requested))
                && requested.contains(actual);
    }

    /**
     * Overwrites the stored merchant token, so only the newest token maps to MERCHANT_USER.
     */
    public final String createAccessToken() {
        String accessToken = UUID.randomUUID().toString();
        putValue(accessToken, "key_oauth_access_token");
        return accessToken;
    }

    final void putValue(String value, String key) {
        // commit writes synchronously. Its result is ignored.
        preferences.edit().putString(key, value).commit();
    }
}
