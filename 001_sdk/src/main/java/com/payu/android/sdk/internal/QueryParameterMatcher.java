package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * Matches URIs whose query parameter named by the pair's first part has the second part as its
 * value.
 */
public final class QueryParameterMatcher implements UriRule {

    private final StringPair parameter;

    public QueryParameterMatcher(StringPair parameter) {
        this.parameter = parameter;
    }

    @Override
    public boolean matches(Uri uri) {
        return parameter.second.equals(uri.getQueryParameter(parameter.first));
    }
}
