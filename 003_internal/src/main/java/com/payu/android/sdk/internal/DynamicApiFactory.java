/*
 * Produces a form-post API bound to the given protocol and host.
 */
package com.payu.android.sdk.internal;

public interface DynamicApiFactory {

    DynamicPostApi create(String protocolAndHost);
}
