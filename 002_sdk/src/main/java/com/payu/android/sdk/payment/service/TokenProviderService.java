package com.payu.android.sdk.payment.service;

/**
 * The host app's merchant token provider, named by class in the SDK configuration.
 */
public abstract class TokenProviderService extends ExternalService {
}
