/*
 * Exchanges a stored refresh token for a new PayU-user access token and saves it. Callers must set
 * refreshToken and merchantToken before calling refreshAccessToken.
 */
package com.payu.android.sdk.internal;

public final class TokenRefresher {

    private OAuthApi authApi;
    private TokenStorage tokenStorage;
    private AccessTokenFactory accessTokenFactory;
    private ErrorParser errorParser;
    public String refreshToken;
    public String merchantToken;

    public TokenRefresher(OAuthApi authApi, TokenStorage tokenStorage, AccessTokenFactory accessTokenFactory, ErrorParser errorParser) {
        this.authApi = authApi;
        this.tokenStorage = tokenStorage;
        this.accessTokenFactory = accessTokenFactory;
        this.errorParser = errorParser;
    }

    public final OptionalValue<OAuthAccessToken> refreshAccessToken() throws InvalidTokenException {
        // If either field is still null, checkNotNull throws a NullPointerException before any
        // network call.
        Preconditions.checkNotNull(refreshToken, "Refresh cannot be null");
        Preconditions.checkNotNull(merchantToken, "Merchant token has to be set");
        try {
            OAuthResponse oAuthResponse = authApi.authorizeWithRefreshToken("trusted_merchant_refresh_token", merchantToken, refreshToken);
            OAuthAccessToken accessToken = accessTokenFactory.toAccessToken(oAuthResponse);
            // The token is saved before returning, so later readers of storage see the new one.
            tokenStorage.saveToken(UserType.PAYU_USER, accessToken);
            return OptionalValue.of(accessToken);
        } catch (ApiError apiError) {
            ErrorParser errorParser = this.errorParser;
            ErrorCode errorCode = ErrorParser.parseErrorCode(apiError);
            // An invalid grant means the refresh token was rejected: the stored token is cleared
            // and the caller gets InvalidTokenException.
            if (ErrorCode.INVALID_GRANT.equals(errorCode)) {
                tokenStorage.clearToken(UserType.PAYU_USER);
                throw new InvalidTokenException("Refresh token is invalid");
            } else {
                // Any other API failure returns absent and leaves storage unchanged.
                return OptionalValue.absent();
            }
        }
    }
}
