/*
 * Matches only URIs that have no query part at all.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

public final class NoQueryMatcher implements UriRule {
    @Override
    public final boolean matches(Uri uri) {
        return uri.getQuery() == null;
    }
}
