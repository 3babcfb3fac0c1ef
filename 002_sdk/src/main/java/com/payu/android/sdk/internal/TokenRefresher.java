/*
 * Exchanges a stored refresh token for a new access token through OAuthApi and saves the result in
 * the CardStore under PAYU_USER. Callers must set the public refreshToken and merchantToken fields
 * before calling; a null value fails with a NullPointerException.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public final class TokenRefresher {
    private OAuthApi api;
    private CardStore storage;
    private OAuthTokenMapper mapper;
    private ErrorMapper errorMapper;
    public String refreshToken;
    public String merchantToken;

    public TokenRefresher(OAuthApi api, CardStore storage, OAuthTokenMapper mapper, ErrorMapper errorMapper) {
        this.api = api;
        this.storage = storage;
        this.mapper = mapper;
        this.errorMapper = errorMapper;
    }

    public final Optional<OAuthAccessToken> refreshAccessToken() throws PayuException {
        Preconditions.checkNotNull(refreshToken, "Refresh cannot be null");
        Preconditions.checkNotNull(merchantToken, "Merchant token has to be set");

        try {
            // The merchant token is sent in the access_token form field.
            final TokenResponse token = api.authorize("trusted_merchant_refresh_token",
                    merchantToken, refreshToken);
            final OAuthAccessToken accessToken = mapper.toAccessToken(token);
            storage.saveCard(UserType.PAYU_USER, accessToken);
            return Optional.of(accessToken);
        } catch (RetrofitError apiError) {
            AuthError errorCode = errorMapper.toErrorCode(apiError);
            // Only INVALID_GRANT clears the stored PAYU_USER entry and throws; any other API error
            // falls through to return absent and leaves storage untouched.
            if (AuthError.INVALID_GRANT.equals(errorCode)) {
                storage.deleteCard(UserType.PAYU_USER);
                throw new PayuException("Refresh token is invalid");
            }
        }
        return Optional.absent();
    }
}
