/*
 * Mock OAuth endpoint with a password grant and a refresh grant. A client is valid when
 * TokenStorage.findOwner recognises clientId as a user or merchant token. The password grant
 * accepts the password "mobileTest" in any case and rejects usernames carrying certain markers. On
 * success it stores a fresh token through saveToken, which makes findOwner treat that access token
 * as a user token. The refresh grant looks up the stored token by refresh token, rotates its
 * access token and saves it again.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Charsets;
import com.google.common.base.Optional;
import com.google.common.base.Strings;
import com.google.common.hash.Hashing;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.retrofit.MockHttpException;
import com.payu.android.sdk.shade.retrofit.http.Field;

import java.util.UUID;

public final class MockOAuthService implements OAuthApi {

    private TokenStorage tokenStore;

    public MockOAuthService(TokenStorage tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public final TokenResponse authorize(@Field("grant_type") String authType,
                                         @Field("access_token") String clientId,
                                         @Field("email") String username,
                                         @Field("password") String password) {

        Optional<TokenResponse> token = Optional.absent();

        // Client validity is checked first, so a bad client gets invalid_client even when the
        // password is right.
        if (isClientValid(clientId)) {
            if ("mobileTest".equalsIgnoreCase(password)) {
                // The markers are checked in order. A name containing both "inactive" and
                // "blocked" gets the inactive error. A null username throws NullPointerException
                // here.
                if (username.contains("inactive")) {
                    throw buildError("{\"error\":\"unauthorized_client\",\"error_description\":\"user.error.inactive\"}");
                }
                if (username.contains("blocked")) {
                    throw buildError("{\"error\":\"unauthorized_client\",\"error_description\": \"user.error.userBlocked\"}");
                }
                if (username.contains("unverified")) {
                    throw buildError("{\"error\": \"unauthorized_client\",\"error_description\": \"user.error.status.unverified\"}");
                }
                TokenResponse response = new TokenResponse();
                response.refreshToken = generateRandomId();
                response.accessToken = generateRandomId();
                response.expiresIn = 20L;
                response.tokenType = "bearer";
                response.userEmail = username;
                // userId is the first 8 hex characters of the SHA-256 of the UTF-8 username, or an
                // empty string for an empty username.
                response.userId = Strings.isNullOrEmpty(username) ? "" : Hashing
                        .sha256()
                        .newHasher()
                        .putString(username, Charsets.UTF_8)
                        .hash()
                        .toString()
                        .substring(0, 8);
                token = Optional.of(response);
                // Saving replaces any earlier stored token, so the previous user's access token no
                // longer maps to a user.
                tokenStore.saveToken(token.get());
            }

            // case of invalid user credentials
            if (!token.isPresent()) {
                throw buildError("{\"error\":\"invalid_grant\",\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}");
            }

            return token.get();
        } else {
            // case of invalid client
            throw buildError("{\"error\":\"invalid_client\",\"error_description\":\"not used label\"}");
        }
    }

    @Override
    public final TokenResponse authorize(@Field("grant_type") String authType,
                                         @Field("access_token") String clientId,
                                         @Field("refresh_token") String refreshToken) {

        Optional<TokenResponse> token = Optional.absent();

        // The stored token is loaded and compared before the client check. An invalid client still
        // ends in invalid_client below.
        Optional<TokenResponse> loadedToken = tokenStore.loadToken();

        if (loadedToken.isPresent() &&
                loadedToken.get().refreshToken.equalsIgnoreCase(refreshToken)) {
            token = loadedToken;
        }

        if (isClientValid(clientId)) {
            if (token.isPresent()) {
                // Only the access token changes. The refresh token stays the same, so it can be
                // used again, while the old access token stops matching in findOwner.
                token.get().accessToken = generateRandomId();
                tokenStore.saveToken(token.get());
            }

            // case of invalid user credentials
            if (!token.isPresent()) {
                throw buildError("{\"error\":\"invalid_grant\",\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}");
            }

            return token.get();
        } else {
            // case of invalid client
            throw buildError("{\"error\":\"invalid_client\",\"error_description\":\"not used label\"}");
        }
    }

    /**
     * Returned rather than thrown here, so callers write "throw buildError(...)". The mock adapter
     * answers it as HTTP 401 with the parsed body.
     */
    private static MockHttpException buildError(String body) {
        return MockHttpException.newUnauthorized(new Json().fromJson(body, ErrorResponse.class));
    }

    private String generateRandomId() {
        return UUID.randomUUID().toString();
    }

    private boolean isClientValid(String clientId) {
        // findOwner uses substring matching, so a clientId such as "Bearer abc" is valid when
        // "abc" is the stored access token.
        return !TokenStorage.TokenOwner.NONE.equals(tokenStore.findOwner(clientId));
    }
}
