/*
 * Retrofit request facade that records headers in a public map and ignores path and query
 * parameters, so a RequestInterceptor run against it leaves only the headers it would add.
 */
package com.payu.android.sdk.internal;

import java.util.Map;
import com.google.common.collect.Maps;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;

public final class StringMapSink implements RequestInterceptor.RequestFacade {

    public Map<String, String> values = Maps.newHashMap();

    @Override
    public final void addEncodedPathParam(String key, String value) {
        // empty
    }

    @Override
    public final void addEncodedQueryParam(String key, String value) {
        // empty
    }

    @Override
    public final void addHeader(String key, String value) {
        // A repeated header key replaces the earlier value.
        values.put(key, value);
    }

    @Override
    public final void addPathParam(String key, String value) {
        // empty
    }

    @Override
    public final void addQueryParam(String key, String value) {
        // empty
    }
}
