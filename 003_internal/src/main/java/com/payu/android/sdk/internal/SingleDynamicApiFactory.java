/*
 * Factory that hands back the same prebuilt DynamicPostApi on every call, whatever host is asked
 * for.
 */
package com.payu.android.sdk.internal;

public final class SingleDynamicApiFactory implements DynamicApiFactory {

    private DynamicPostApi api;

    public SingleDynamicApiFactory(DynamicPostApi api) {
        this.api = api;
    }

    @Override
    public final DynamicPostApi create(String protocol) {
        // the protocol and host are ignored
        return api;
    }
}
