package com.payu.android.sdk.internal;

/**
 * The address bar's policy: the address is shown as the page gives it.
 */
public final class AddressBarDecorator implements AddressPolicy {
}
