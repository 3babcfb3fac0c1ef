/*
 * Matches URIs that lack a named query parameter; equality and hash depend only on that name, so
 * two matchers for one name are interchangeable in sets and maps.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.Objects;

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

        return Objects.equal(name, that.name);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public final boolean matches(Uri uri) {
        // A parameter present without a value yields an empty string, not null, so it counts as
        // present here.
        return uri.getQueryParameter(name) == null;
    }
}
