package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * The rule of an outcome a handler does not have: it matches no URI.
 */
public final class DefaultUriRule implements UriRule {

    private static final DefaultUriRule INSTANCE = new DefaultUriRule();

    private DefaultUriRule() {
    }

    public static DefaultUriRule instance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Uri uri) {
        return false;
    }
}
