/*
 * The contract for getting a GenericRequestApi for a protocol-and-host string. It has a
 * fixed-service implementation and a host-based one.
 */
package com.payu.android.sdk.internal;

public interface RestServiceFactory {

    GenericRequestApi createService(String protocolAndHost);
}
