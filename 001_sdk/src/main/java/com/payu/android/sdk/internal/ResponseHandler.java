package com.payu.android.sdk.internal;

import java.util.List;

/**
 * The URL rules of one way the authorization page ends: the addresses it ends at (a URL must pass
 * one of the URL rules) and, among those, the rules of success, failure and the CVV step.
 */
public interface ResponseHandler {

    List<UriRule> getUrlRules();

    UriRule getSuccessRule();

    UriRule getErrorRule();

    UriRule getCvvRule();
}
