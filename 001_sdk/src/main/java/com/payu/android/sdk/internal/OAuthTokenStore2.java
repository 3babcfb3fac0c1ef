/*
 * Keeps two credentials in SharedPreferences: a generated access token string and a
 * JSON-serialized OAuthToken. resolveUserType classifies an Authorization header by which of the
 * two it contains. The serialized token is checked first, so a header that matches both counts as
 * PAYU_USER.
 */
package com.payu.android.sdk.internal;

import android.content.SharedPreferences;

import com.payu.android.sdk.internal.util.Json;

import com.google.common.base.Optional;
import com.google.common.base.Strings;

import com.payu.android.sdk.shade.com.google.gson.JsonSyntaxException;

import java.util.UUID;

public final class OAuthTokenStore2 {

    private final Json serializer;
    private SharedPreferences preferences;

    public OAuthTokenStore2(SharedPreferences preferences, Json serializer) {
        this.preferences = preferences;
        this.serializer = serializer;
    }

    public final AuthorizedUserType resolveUserType(String authorizationHeader) {
        Optional<OAuthToken> storedToken = loadStoredToken();
        if (storedToken.isPresent() && tokenMatches(authorizationHeader, storedToken.get().accessToken)) {
            return AuthorizedUserType.PAYU_USER;
        } else if (tokenMatches(authorizationHeader, preferences.getString("key_oauth_access_token", (String) null))) {
            return AuthorizedUserType.MERCHANT_USER;
        }
        return AuthorizedUserType.NONE;
    }

    private static boolean tokenMatches(String authorizationHeader, String token) {
        // Uses a substring match, so the header "Bearer abc" matches the token "abc". A null or
        // empty token or header never matches, which stops an unset preference from matching every
        // header.
        return !Strings.isNullOrEmpty(token) && !Strings.isNullOrEmpty(authorizationHeader) && authorizationHeader.contains(token);
    }

    public final String createAccessToken() {
        // Each call overwrites the previous access token, so older tokens stop resolving to
        // MERCHANT_USER.
        final String accessToken = UUID.randomUUID().toString();
        storeString(accessToken, "key_oauth_access_token");
        return accessToken;
    }

    private void storeString(final String newToken, final String suffix) {
        // commit() writes synchronously, so the value can be read as soon as this returns.
        preferences.edit().putString(suffix, newToken).commit();
    }

    public final void saveOAuthToken(OAuthToken oAuthToken)
    {
        storeString(serializer.toJson(oAuthToken), "KEY_STORED_OAUTH_TOKEN");
    }

    final Optional<OAuthToken> loadStoredToken() {
        try {
            // A null result from the serializer becomes absent. Malformed JSON raises
            // JsonSyntaxException, which is caught and also gives absent.
            return Optional.fromNullable(serializer.fromJson(preferences.getString("KEY_STORED_OAUTH_TOKEN", (String) null), OAuthToken.class));
        } catch (JsonSyntaxException e) {
            return Optional.absent();
        }
    }

    public enum AuthorizedUserType {
        MERCHANT_USER, PAYU_USER, NONE
    }
}
