package com.payu.android.sdk.internal;

import java.util.Map;

/**
 * Keeps only values delivered through c; calls to every other method are dropped.
 */
public final class StringMapSink implements vy.a {

    public Map<String, String> values = ue.a();

    @Override
    public final void a(String key, String value) {
        // empty
    }

    @Override
    public final void b(String key, String value) {
        // empty
    }

    @Override
    public final void c(String key, String value) {
        // A repeated key replaces the earlier value.
        values.put(key, value);
    }

    @Override
    public final void d(String key, String value) {
        // empty
    }

    @Override
    public final void e(String key, String value) {
        // empty
    }
}
