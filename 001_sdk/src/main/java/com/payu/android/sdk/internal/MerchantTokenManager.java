/*
 * Supplies an OAuth access token from two tokens kept in tokenStore, one for
 * UserType.MERCHANT_USER and one for UserType.PAYU_USER. A PAYU_USER token that is still valid is
 * returned as is. An expiring one is refreshed through tokenHolder using the merchant token's
 * access token, and the result is stored. The merchant token comes from the store or, if missing,
 * is fetched from the token provider built by merchantService and then stored. Without a PAYU_USER
 * token, the merchant token itself is returned.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

public final class MerchantTokenManager {
    private CardStore tokenStore;
    private Context context;
    private ConfigHolder merchantTokenProvider;
    private TokenProviderFactory merchantService;
    /**
     * Must hold a non-null TokenRefresher before any refresh is needed, since refreshModule writes
     * into it and calls it.
     */
    public TokenRefresher tokenHolder;

    public MerchantTokenManager(Context context, CardStore tokenStore, ConfigHolder merchantTokenProvider,
            TokenRefresher tokenRefresher, TokenProviderFactory merchantService) {
        this.context = context;
        this.tokenStore = tokenStore;
        this.merchantTokenProvider = merchantTokenProvider;
        this.tokenHolder = null;
        this.merchantService = merchantService;
    }

    /**
     * Throws PayuException when a merchant token is needed and cannot be obtained. The
     * merchant token is resolved only when the first refresh returns nothing. If that refresh returns
     * nothing, the refresh is tried once more with the resolved merchant token.
     */
    public Optional<OAuthAccessToken> getAccessToken() throws PayuException {
        // Both tokens are read up front; a missing merchant token is fetched only if a path below
        // needs it.
        Optional<OAuthAccessToken> merchantToken = tokenStore.findCard(UserType.MERCHANT_USER);
        Optional<OAuthAccessToken> payuToken = tokenStore.findCard(UserType.PAYU_USER);
        if (payuToken.isPresent()) {
            Optional<OAuthAccessToken> refreshPayuToken = refreshPayuToken(merchantToken, payuToken);
            if (refreshPayuToken.isPresent()) {
                return refreshPayuToken;
            }
            // If the refresh gave nothing, the merchant token is resolved, fetching it when not
            // stored, and the refresh is attempted a second time. That second result is returned
            // even if absent.
            Optional<OAuthAccessToken> fromMerchantToken = fromMerchantToken(merchantToken);
            return refreshPayuToken(fromMerchantToken, payuToken);
        } else {
            // With no stored PAYU_USER token, the merchant token is the access token; this throws
            // if that token is neither stored nor obtainable.
            return fromMerchantToken(merchantToken);
        }
    }

    /**
     * A stored merchant token wins; otherwise one is fetched and stored. A fetch that yields
     * nothing throws PayuException, so a present Optional is the only normal result.
     */
    private Optional<OAuthAccessToken> fromMerchantToken(Optional<OAuthAccessToken> merchantToken) throws PayuException {
        if (merchantToken.isPresent()) {
            return merchantToken;
        }
        Optional<OAuthAccessToken> fetchMerchantToken;
        if ((fetchMerchantToken = fetchMerchantToken()).isPresent()) {
            return fetchMerchantToken;
        } else {
            throw new PayuException("Failed to obtain token from merchant");
        }
    }

    private Optional<OAuthAccessToken> refreshPayuToken(Optional<OAuthAccessToken> merchantToken, Optional<OAuthAccessToken> payuToken) throws PayuException {
        OAuthAccessToken currentPayuToken = payuToken.get();
        // the token counts as expired 180 seconds before its real expiry
        if (currentPayuToken.createdAt + currentPayuToken.timeToLive - 180L > System.currentTimeMillis() / 1000L) {
            return payuToken;
        }
        Optional<OAuthAccessToken> refreshModule = refreshModule(payuToken.get(),
                new MerchantOAuthAccessToken(fromMerchantToken(merchantToken).get().accessToken));
        // Only a present refresh result overwrites the stored PAYU_USER token; an absent one
        // leaves the old token in place.
        storeToken(refreshModule, UserType.PAYU_USER);
        return refreshModule;
    }

    private Optional<OAuthAccessToken> refreshModule(OAuthAccessToken payuToken, MerchantOAuthAccessToken merchantToken) throws PayuException {
        // The refresh token and merchant token are written into the shared tokenHolder just before
        // the call, so the refresh uses the values for this request.
        tokenHolder.refreshToken = payuToken.refreshToken;
        tokenHolder.merchantToken = merchantToken.getAccessToken();
        return tokenHolder.refreshAccessToken();
    }

    /**
     * Stores the converted token as the merchant token when present. An ExternalRequestError is
     * rethrown as PayuException.
     */
    private Optional<OAuthAccessToken> fetchMerchantToken() throws PayuException {
        try {
            Optional<MerchantOAuthAccessToken> of = Optional.fromNullable(merchantService.createTokenProvider(context).provideAccessToken());
            of = MoreObjects.firstNonNull(of, Optional.absent());
            // The merchant token is converted to the common OAuthAccessToken type, so both user
            // types are stored and returned the same way.
            Optional<OAuthAccessToken> convertedToken = of.isPresent()
                    ? Optional.of(OAuthAccessToken.fromMerchantToken(of.get()))
                    : Optional.<OAuthAccessToken>absent();
            // An absent result is neither stored nor treated as an error here; fromMerchantToken
            // turns it into a PayuException.
            storeToken(convertedToken, UserType.MERCHANT_USER);
            return convertedToken;
        } catch (ExternalRequestError e) {
            throw new PayuException("Merchant service throwed exception", e);
        }
    }

    private void storeToken(Optional<OAuthAccessToken> payuToken, UserType userType) {
        if (payuToken.isPresent()) {
            tokenStore.saveCard(userType, payuToken.get());
        }
    }

}
