/*
 * Classifies URLs as success, failure or cancel by combining the ResponseHandler's URL rules with
 * its outcome rules, all read once at construction.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.collect.Iterables;

import java.util.List;

public final class UrlMatcher implements UrlMatcherContract {

    private final UriRule successRule;

    private final UriRule cancelRule;

    private final UriRule failureRule;

    private final List<UriRule> hostFilters;

    public UrlMatcher(ResponseHandler responseHandler) {
        hostFilters = responseHandler.getUrlRules();
        successRule = responseHandler.getSuccessRule();
        failureRule = responseHandler.getErrorRule();
        cancelRule = responseHandler.getCvvRule();
    }

    @Override
    public boolean isSuccess(String url) {
        return matches(url, successRule);
    }

    @Override
    public boolean isFailure(String url) {
        return matches(url, failureRule);
    }

    @Override
    public boolean isCancel(String url) {
        return matches(url, cancelRule);
    }

    /**
     * A URL matches only if at least one host filter accepts it and the outcome rule accepts it
     * too; a null URL or an empty filter list matches nothing.
     */
    private boolean matches(String url, UriRule rule) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            return Iterables.any(hostFilters, UriMatcherPredicate.of(uri)) && rule.matches(uri);
        } else {
            return false;
        }
    }


}
