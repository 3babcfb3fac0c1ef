/*
 * Acts as a HeaderSource callback that discards every log call and keeps only the headers, in the
 * public headers map.
 */
package com.payu.android.sdk.internal;

import com.google.common.collect.Maps;

import java.util.Map;

public final class LogCollector implements HeaderSource.Callback {
    public Map<String, String> headers = Maps.newHashMap();

    @Override
    public final void logVerbose(String tag, String message) {
    }

    @Override
    public final void logDebug(String tag, String message) {
    }

    @Override
    public final void logWarning(String tag, String message) {
    }

    @Override
    public final void logError(String tag, String message) {
    }

    @Override
    public final void putHeader(String name, String value) {
        // A repeated header name replaces the earlier value.
        this.headers.put(name, value);
    }
}
