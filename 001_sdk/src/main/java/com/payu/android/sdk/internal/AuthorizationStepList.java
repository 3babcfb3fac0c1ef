/*
 * Joins several URL matchers into one by OR-ing their answers. Each outcome check walks the steps
 * in order and returns true at the first step that reports that outcome, or false if none does.
 * The three checks are independent, so one URL can be a success for one step and a cancel for
 * another, and the caller decides which check wins.
 */
package com.payu.android.sdk.internal;

import java.util.Arrays;
import java.util.List;

/**
 * Several authorization steps as one: a URL has an outcome when any step gives it that outcome.
 */
public final class AuthorizationStepList implements UrlMatcherContract {

    private final List<UrlMatcher> steps;

    /**
     * An empty array gives a list where every check returns false; Arrays.asList wraps the array
     * rather than copying it.
     */
    public AuthorizationStepList(UrlMatcher[] steps) {
        this.steps = Arrays.asList(steps);
    }

    @Override
    public boolean isSuccess(String url) {
        for (UrlMatcher step : steps) {
            if (step.isSuccess(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCancel(String url) {
        for (UrlMatcher step : steps) {
            if (step.isCancel(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isFailure(String url) {
        for (UrlMatcher step : steps) {
            if (step.isFailure(url)) {
                return true;
            }
        }
        return false;
    }
}
