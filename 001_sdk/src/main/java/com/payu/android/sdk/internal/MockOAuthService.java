/*
 * Simulates the OAuth endpoint in process. Password login checks the client id, a fixed test
 * password and marker words in the login, then issues random UUID access and refresh tokens and
 * saves the response in OAuthTokenStore. Refresh login reuses the stored response whose refresh
 * token matches and replaces its access token. Each rejection is thrown from an OAuth-style JSON
 * body parsed into OAuthErrorResponse, and the checks run in a fixed order, so the first failing
 * check decides the error.
 */
package com.payu.android.sdk.internal;

import java.util.UUID;

/**
 * Mock implementation of {@link OAuthService}.
 */
public final class MockOAuthService implements OAuthService {

    private OAuthTokenStore tokenStore;

    public MockOAuthService(final OAuthTokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    @Override
    public final OAuthResponse authorizeWithPassword(final String grantType,
            final String clientId, final String login,
            final String password) {

        final String errorJsonString;

        // A client id that the store resolves to NONE is rejected with invalid_client before the
        // password is looked at.
        if (!isKnownClient(clientId)) {
            errorJsonString = "{\"error\":\"invalid_client\","
                    +
                    "\"error_description\":\"not used label\"}";
            throw error(errorJsonString);
        }

        // A wrong password fails with invalid_grant before the login markers are examined, and the
        // comparison ignores case.
        if (!"mobileTest".equalsIgnoreCase(password)) {
            errorJsonString =
                    "{\"error\":\"invalid_grant\","
                            +
                            "\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}";
            throw error(errorJsonString);
        }

        // Markers are matched case-sensitively as substrings in this order, so a login containing
        // both inactive and blocked reports user.error.inactive.
        if (login.contains("inactive")) {
            errorJsonString = "{\"error\":\"unauthorized_client\","
                    +
                    "\"error_description\":\"user.error.inactive\"}";
            throw error(errorJsonString);
        } else if (login.contains("blocked")) {
            errorJsonString = "{\"error\":\"unauthorized_client\","
                    +
                    "\"error_description\": \"user.error.userBlocked\"}";
            throw error(errorJsonString);
        } else if (login.contains("unverified")) {
            errorJsonString = "{\"error\": \"unauthorized_client\","
                    +
                    "\"error_description\": \"user.error.status.unverified\"}";
            throw error(errorJsonString);
        }
        String anonymizedLogin;
        String refreshToken = generateToken();
        String accessToken = generateToken();
        final OAuthResponse tokenResponse = new OAuthResponse();
        tokenResponse.refreshToken = refreshToken;
        tokenResponse.accessToken = accessToken;
        // Issued responses carry a fixed expiresIn of 20 and the bearer type, and the email is the
        // login exactly as given.
        tokenResponse.expiresIn = 20;
        tokenResponse.tokenType = "bearer";
        tokenResponse.email = login;
        // first 8 characters of the login's hash
        anonymizedLogin = tn.c(login) ? ""
                : uz.b().a().a(login, sy.c)
                        .a().toString().substring(0, 8);
        tokenResponse.loginHash = anonymizedLogin;
        tokenStore.saveOAuthToken(tokenResponse);
        return tokenResponse;
    }

    @Override
    public final OAuthResponse authorizeWithRefreshToken(final String grantType,
            final String clientId, final String refreshToken) {
        // The stored response is a candidate only when its refresh token equals the supplied one,
        // ignoring case. The client check below still runs before this candidate is used.
        final tf optionalToken = this.tokenStore.loadStoredToken();
        final tf oAuthTokenFromRefresh =
                optionalToken.b() && ((OAuthResponse) optionalToken.c()).refreshToken
                        .equalsIgnoreCase(
                                refreshToken) ? optionalToken : tf.e();
        final String errorJsonString;

        if (!isKnownClient(clientId)) {
            errorJsonString = "{\"error\":\"invalid_client\","
                    +
                    "\"error_description\":\"not used label\"}";
            throw error(errorJsonString);
        }

        if (!oAuthTokenFromRefresh.b()) {
            errorJsonString =
                    "{\"error\":\"invalid_grant\","
                            +
                            "\"error_description\":\"label.login.form.error.wrong.loginOrPassword\"}";
            throw error(errorJsonString);
        }

        // The stored response object itself gets a new access token while keeping its refresh
        // token, and it is saved back, so the same refresh token matches on later calls.
        final OAuthResponse response = (OAuthResponse) oAuthTokenFromRefresh.c();
        response.accessToken = generateToken();
        tokenStore.saveOAuthToken(response);
        return response;
    }

    private boolean isKnownClient(String clientId) {
        return !OAuthTokenStore.AuthorizedUserType.NONE.equals(tokenStore.resolveUserType(clientId));
    }

    /**
     * Parses the canned JSON into OAuthErrorResponse with a new CvvSession and wraps the result;
     * every caller throws it.
     */
    private static vr error(final String json) {
        final CvvSession gson = new CvvSession();
        OAuthErrorResponse errorResponse = gson.fromJson(json, OAuthErrorResponse.class);
        return vr.a((Object) errorResponse);
    }

    private String generateToken() {
        return UUID.randomUUID().toString();
    }
}
