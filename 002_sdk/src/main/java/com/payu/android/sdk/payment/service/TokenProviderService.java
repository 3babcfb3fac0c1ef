package com.payu.android.sdk.payment.service;

import android.content.Context;

import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;

/**
 * The host app's merchant token provider, named by class in the SDK configuration. The SDK makes
 * it through its public (Context) constructor and asks it for a merchant access token whenever it
 * holds none.
 */
public abstract class TokenProviderService extends ExternalService {

    public TokenProviderService(Context context) {
    }

    public abstract MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError;
}
