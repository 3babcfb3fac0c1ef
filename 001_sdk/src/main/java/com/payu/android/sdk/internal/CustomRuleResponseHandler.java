package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * The page ends at one of two given addresses: the success one or the error one. It has no CVV
 * step.
 */
public final class CustomRuleResponseHandler implements ResponseHandler {

    private final UriRule successRule;
    private final UriRule errorRule;

    public CustomRuleResponseHandler(UriRule successRule, UriRule errorRule) {
        this.successRule = successRule;
        this.errorRule = errorRule;
    }

    @Override
    public List<UriRule> getUrlRules() {
        return Lists.newArrayList(successRule, errorRule);
    }

    @Override
    public UriRule getSuccessRule() {
        return successRule;
    }

    @Override
    public UriRule getErrorRule() {
        return errorRule;
    }

    @Override
    public UriRule getCvvRule() {
        return DefaultUriRule.instance();
    }
}
