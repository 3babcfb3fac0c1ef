/*
 * Collects Header objects and, as a request interceptor, adds to each outgoing request every
 * header whose isPresent2 returns true.
 */
package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;

import java.util.List;

public final class HeaderCollector implements RequestInterceptor {

    private final List<Header> headers;

    {
        headers = Lists.newArrayList();
    }

    public HeaderCollector() {
        super();
    }

    public final void addHeader(final Header header) {
        headers.add(header);
    }

    @Override
    public final void intercept(final RequestFacade callback) {
        // Headers are added in registration order. Their names and values are read anew on every
        // request rather than captured when registered.
        for (final Header header : headers) {
            if (header.isPresent2()) {
                callback.addHeader(header.getName(), header.getValue());
            }
        }
    }
}
