package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.google.common.base.MoreObjects;
import com.google.common.base.Optional;

/**
 * Supplies the access token: the stored or refreshed PayU token when one exists, otherwise the
 * merchant token.
 */
public final class MerchantTokenManager {
    private ItemStore tokenStore;
    private Context context;
    private TokenProviderBase merchantTokenProvider;
    private TokenProviderFactory merchantService;
    /**
     * The constructor leaves this null. It must be assigned before a PayU token ever needs
     * refreshing.
     */
    public TokenRefresher tokenHolder;

    public MerchantTokenManager(Context context, ItemStore tokenStore, TokenProviderBase merchantTokenProvider,
            TokenRefresher tokenRefresher, TokenProviderFactory merchantService) {
        this.context = context;
        this.tokenStore = tokenStore;
        this.merchantTokenProvider = merchantTokenProvider;
        this.tokenHolder = null;
        this.merchantService = merchantService;
    }

    /**
     * Throws AccessTokenException when a merchant token is needed and cannot be obtained. The
     * merchant token is resolved even when the first refresh succeeds. If that refresh returns
     * nothing, the refresh is tried once more with the resolved merchant token.
     */
    public Optional<OAuthToken> getToken() throws AccessTokenException {
        Optional<OAuthToken> merchantToken = tokenStore.get(UserType.MERCHANT_USER);
        Optional<OAuthToken> payuToken = tokenStore.get(UserType.PAYU_USER);
        if (payuToken.isPresent()) {
            Optional<OAuthToken> refreshPayuToken = refreshPayuToken(merchantToken, payuToken);
            Optional<OAuthToken> fromMerchantToken = fromMerchantToken(merchantToken);
            return refreshPayuToken.isPresent() ? refreshPayuToken : refreshPayuToken(fromMerchantToken, payuToken);
        } else {
            return fromMerchantToken(merchantToken);
        }
    }

    private Optional<OAuthToken> fromMerchantToken(Optional<OAuthToken> merchantToken) throws AccessTokenException {
        if (merchantToken.isPresent()) {
            return merchantToken;
        }
        Optional<OAuthToken> fetchMerchantToken;
        if ((fetchMerchantToken = fetchMerchantToken()).isPresent()) {
            return fetchMerchantToken;
        } else {
            throw new AccessTokenException("Failed to obtain token from merchant");
        }
    }

    private Optional<OAuthToken> refreshPayuToken(Optional<OAuthToken> merchantToken, Optional<OAuthToken> payuToken) throws AccessTokenException {
        OAuthToken currentPayuToken = payuToken.get();
        // the token counts as expired 180 seconds before its real expiry
        if (currentPayuToken.issuedAt + currentPayuToken.expiresIn - 180L > System.currentTimeMillis() / 1000L) {
            return payuToken;
        }
        // A refresh needs a merchant access token, which may be fetched here and may throw.
        Optional<OAuthToken> refreshModule = refreshModule(payuToken.get(),
                new MerchantOAuthAccessToken(fromMerchantToken(merchantToken).get().accessToken));
        // Only a present result is stored. An absent one leaves the old PayU token in the store.
        storeToken(refreshModule, UserType.PAYU_USER);
        return refreshModule;
    }

    private Optional<OAuthToken> refreshModule(OAuthToken payuToken, MerchantOAuthAccessToken merchantToken) {
        tokenHolder.refreshToken = payuToken.refreshToken;
        tokenHolder.merchantToken = merchantToken.getAccessToken();
        return tokenHolder.refresh();
    }

    /**
     * Stores the converted token as the merchant token when present. An ExternalRequestError is
     * rethrown as AccessTokenException.
     */
    private Optional<OAuthToken> fetchMerchantToken() throws AccessTokenException {
        try {
            Optional of = Optional.of(merchantService.getProvider(context).provideAccessToken());
            of = MoreObjects.firstNonNull(of, Optional.absent());
            Optional<OAuthToken> convertedToken = of.transform(new MerchantOAuthAccessTokenConverter());
            storeToken(convertedToken, UserType.MERCHANT_USER);
            return convertedToken;
        } catch (ExternalRequestError e) {
            throw new AccessTokenException("Merchant service throwed exception", e);
        }
    }

    private void storeToken(Optional<OAuthToken> payuToken, UserType userType) {
        if (payuToken.isPresent()) {
            tokenStore.put(userType, payuToken.get());
        }
    }

}
