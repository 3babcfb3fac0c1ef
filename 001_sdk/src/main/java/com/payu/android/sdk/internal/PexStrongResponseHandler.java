package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * The bank's answer to a strong authorization may come back on any address: any URL carrying a
 * statusCode query parameter ends the page, with the outcome that statusCode names (SUCCESS,
 * ERROR_INTERNAL or WARNING_CONTINUE_CVV).
 */
public final class PexStrongResponseHandler implements ResponseHandler {

    @Override
    public List<UriRule> getUrlRules() {
        return Lists.<UriRule>newArrayList(new QueryParamPresentMatcher("statusCode"));
    }

    @Override
    public UriRule getSuccessRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "SUCCESS"));
    }

    @Override
    public UriRule getErrorRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "ERROR_INTERNAL"));
    }

    @Override
    public UriRule getCvvRule() {
        return new QueryParameterMatcher(new StringPair("statusCode", "WARNING_CONTINUE_CVV"));
    }
}
