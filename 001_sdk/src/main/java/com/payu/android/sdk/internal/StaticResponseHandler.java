/*
 * Describes redirects for a single known URL. The URL rule list holds one ExactUriMatcher built
 * from that URL. Success, error and CVV outcomes are told apart by the value of the statusCode
 * query parameter, for example SUCCESS for success.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.collect.Lists;

import java.util.List;

public final class StaticResponseHandler implements ResponseHandler {

    private final String url;

    public StaticResponseHandler(String url) {
        this.url = url;
    }

    @Override
    public List<UriRule> getUrlRules() {
        // Builds a new list on each call, so callers get their own copy.
        return Lists.newArrayList(new UriRule[]{new ExactUriMatcher(Uri.parse(url))});
    }

    @Override
    public UriRule getErrorRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "ERROR_INTERNAL"));
    }

    @Override
    public UriRule getSuccessRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "SUCCESS"));
    }

    @Override
    public UriRule getCvvRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "WARNING_CONTINUE_CVV"));
    }

}
