package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * Matches URIs that lack the named query parameter. Equality uses only the name, so duplicate
 * rules collapse in sets.
 */
public final class QueryParamAbsentMatcher implements UriRule {

    private final String name;

    public QueryParamAbsentMatcher(String name) {
        this.name = name;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        QueryParamAbsentMatcher that = (QueryParamAbsentMatcher) o;

        return te.a(name, that.name);
    }

    @Override
    public final int hashCode() {
        return te.a(name);
    }

    @Override
    public final boolean matches(Uri uri) {
        // A parameter given with an empty value still counts as present. Opaque URIs make
        // getQueryParameter throw.
        return uri.getQueryParameter(name) == null;
    }
}
