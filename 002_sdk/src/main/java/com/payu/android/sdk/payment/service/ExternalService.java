package com.payu.android.sdk.payment.service;

/**
 * Base type of the services a host app hands to the SDK by class; the SDK instantiates them.
 */
public abstract class ExternalService {
}
