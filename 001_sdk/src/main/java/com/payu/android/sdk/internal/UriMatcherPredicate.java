/*
 * Binds one URI so that a UriRule can be tested as a Guava Predicate, letting predicate utilities
 * check a collection of rules against that URI.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.Predicate;

public final class UriMatcherPredicate implements Predicate<UriRule> {
    private final Uri uri;

    private UriMatcherPredicate(Uri uri) {
        this.uri = uri;
    }

    public static UriMatcherPredicate of(Uri uri) {
        return new UriMatcherPredicate(uri);
    }

    @Override
    public final boolean apply(UriRule uriRule) {
        return uriRule.matches(uri);
    }
}
