/*
 * Empty final class with no members, passed to RestClientFactory's private constructor.
 */
package com.payu.android.sdk.internal;

public final class RestClientFactoryHelper {
}
