package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.RequestInterceptor;

/**
 * The request interceptor of an adapter with a facade that keeps what it adds, so a local service
 * can read the headers a real request would carry.
 */
public final class InterceptedRequest {

    final StringMapSink facade;

    final RequestInterceptor interceptor;

    public InterceptedRequest(StringMapSink facade, RequestInterceptor interceptor) {
        this.facade = facade;
        this.interceptor = interceptor;
    }
}
