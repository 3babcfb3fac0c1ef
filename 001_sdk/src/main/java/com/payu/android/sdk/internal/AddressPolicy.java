package com.payu.android.sdk.internal;

/**
 * How the address bar of the authorization page treats the shown address.
 */
public interface AddressPolicy {
}
