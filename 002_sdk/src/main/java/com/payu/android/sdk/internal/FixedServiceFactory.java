/*
 * Returns the GenericRequestApi given at construction for every call, whatever host is passed.
 */
package com.payu.android.sdk.internal;

public final class FixedServiceFactory implements RestServiceFactory {

    private GenericRequestApi service;

    public FixedServiceFactory(GenericRequestApi service) {
        this.service = service;
    }

    @Override
    public final GenericRequestApi createService(String protocolAndHost) {
        return service;
    }
}
