/*
 * Exchanges the stored refresh token for a new OAuth token through OAuthService, maps the response
 * with RefreshTokenStore and saves it for PAYU_USER in ItemStore. refreshToken and merchantToken
 * are public fields that callers set before refresh(), and the merchant token is sent as the
 * client value.
 */
package com.payu.android.sdk.internal;

public final class TokenRefresher {

    private OAuthService oAuthService;

    private ItemStore tokenStore;

    private RefreshTokenStore tokenMapper;

    private TokenExpiryPolicy errorMapper;

    public String refreshToken;

    public String merchantToken;

    public TokenRefresher(OAuthService oAuthService, ItemStore tokenStore,
            RefreshTokenStore tokenMapper, TokenExpiryPolicy errorMapper) {

        this.oAuthService = oAuthService;
        this.tokenStore = tokenStore;
        this.tokenMapper = tokenMapper;
        this.errorMapper = errorMapper;
    }

    public final tf<OAuthToken> refresh() throws AuthorizationException {

        ti.a(refreshToken, "Refresh cannot be null");
        ti.a(merchantToken, "Merchant token has to be set");

        try {
            OAuthResponse oAuthTokenResponse = oAuthService
                    .authorizeWithRefreshToken("trusted_merchant_refresh_token",
                            merchantToken, refreshToken);

            final OAuthToken oAuthToken = tokenMapper.toOAuthToken(oAuthTokenResponse);

            tokenStore.saveToken(UserType.PAYU_USER, oAuthToken);
            return tf.b(oAuthToken);
        } catch (wd e) {
            // Only an error classified as INVALID_GRANT removes the stored PAYU_USER token and
            // throws AuthorizationException; any other classified error leaves the store
            // untouched.
            AuthErrorType errorType = errorMapper.getErrorType(e);

            if (AuthErrorType.INVALID_GRANT.equals(errorType)) {
                tokenStore.removeToken(UserType.PAYU_USER);
                throw new AuthorizationException(
                        "Refresh token is invalid");
            } else {
                return tf.e();
            }
        }
    }
}
