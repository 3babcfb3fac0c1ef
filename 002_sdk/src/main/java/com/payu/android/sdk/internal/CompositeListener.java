/*
 * Combines several Retrofit request interceptors into one. It calls each in the order given, all
 * on the same request facade, so a later interceptor sees whatever earlier ones set.
 */
package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;

import java.util.List;

public final class CompositeListener implements RequestInterceptor {
    private List<RequestInterceptor> listeners;

    private CompositeListener(RequestInterceptor... inheritedListener) {
        // Copies the varargs into a new list, so later changes to the passed array do not affect
        // the interceptors used.
        listeners = Lists.newArrayList(inheritedListener);
    }

    public static RequestInterceptor of(RequestInterceptor... inheritedListener) {
        return new CompositeListener(inheritedListener);
    }

    @Override
    public final void intercept(RequestFacade callback) {
        for (RequestInterceptor listener : listeners) {
            listener.intercept(callback);
        }
    }
}
