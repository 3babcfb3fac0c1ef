/*
 * Matches a URI against a stored one by host, path and scheme only, with case-sensitive equals, so
 * URIs that differ in query, fragment or port still match.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;
import com.google.common.base.Preconditions;

public final class ExactUriMatcher implements UriRule {

    private Uri uri;

    public ExactUriMatcher(Uri uri) {
        Preconditions.checkNotNull(uri);
        this.uri = uri;
    }

    @Override
    public final boolean matches(Uri uri) {
        // The stored URI needs a non-null host, path and scheme; a null part in the candidate
        // simply fails.
        return this.uri.getHost().equals(uri.getHost())
                && this.uri.getPath().equals(uri.getPath())
                && this.uri.getScheme().equals(uri.getScheme());
    }
}
