package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * The page sends the buyer back to the given continue URL: as it is (no query) after a
 * successful payment, with an "error" query parameter after a failed one. It has no CVV step.
 */
public final class RedirectUrlResponseHandler implements ResponseHandler {

    private final String url;

    public RedirectUrlResponseHandler(String url) {
        this.url = url;
    }

    @Override
    public List<UriRule> getUrlRules() {
        return Lists.<UriRule>newArrayList(new ExactUriMatcher(Uri.parse(url)));
    }

    @Override
    public UriRule getSuccessRule() {
        return new NoQueryMatcher();
    }

    @Override
    public UriRule getErrorRule() {
        return new QueryParamPresentMatcher("error");
    }

    @Override
    public UriRule getCvvRule() {
        return DefaultUriRule.instance();
    }
}
