package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;

import java.util.List;

public final class CompositeListener implements HeaderSource {
    private List<HeaderSource> listeners;

    private CompositeListener(HeaderSource... inheritedListener) {
        listeners = Lists.newArrayList(inheritedListener);
    }

    public static HeaderSource of(HeaderSource... inheritedListener) {
        return new CompositeListener(inheritedListener);
    }

    @Override
    public final void dispatch(Callback callback) {
        for (HeaderSource listener : listeners) {
            listener.dispatch(callback);
        }
    }
}
