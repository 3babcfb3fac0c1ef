/*
 * Matches URIs that carry a named query parameter, the inverse of QueryParamAbsentMatcher; equals
 * and hashCode use only the name.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.Objects;

public final class QueryParamPresentMatcher implements UriRule {

    private final String name;

    public QueryParamPresentMatcher(String name) {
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

        QueryParamPresentMatcher that = (QueryParamPresentMatcher) o;

        return Objects.equal(name, that.name);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public final boolean matches(Uri uri) {
        // A parameter given without a value yields an empty string rather than null, so it
        // matches.
        return uri.getQueryParameter(name) != null;
    }
}
