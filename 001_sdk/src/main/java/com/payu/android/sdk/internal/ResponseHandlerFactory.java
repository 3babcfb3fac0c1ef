/*
 * Picks how redirects from an authorization page are recognised, based on which URLs the
 * AuthorizationDetails carries.
 */
package com.payu.android.sdk.internal;

import android.net.Uri;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.payu.android.sdk.internal.event.AuthorizationDetails;

public final class ResponseHandlerFactory {

    public static ResponseHandler createResponseHandler(AuthorizationDetails details) {
        // The success and error redirect URLs are matched exactly through
        // CustomRuleResponseHandler only when both are given. Otherwise the continue URL, or a
        // fixed placeholder when it is absent, goes to RedirectUrlResponseHandler.
        boolean cvvAware = details.successRedirectUrl.isPresent() && details.errorRedirectUrl.isPresent();
        if (cvvAware) {
            return new CustomRuleResponseHandler(resolveUrl(details.successRedirectUrl), resolveUrl(details.errorRedirectUrl));
        } else {
            return new RedirectUrlResponseHandler(details.continueUrl.or("https://not.existing.url"));
        }
    }

    /**
     * A present URL becomes an ExactUriMatcher of the parsed URL; an absent one falls back to the
     * shared DefaultUriRule.
     */
    private static UriRule resolveUrl(Optional<String> url) {
        return url.transform(URL_MAPPER).or(DefaultUriRule.instance());
    }

    static final Function<String, UriRule> URL_MAPPER = new Function<String, UriRule>() {
        @Override
        public UriRule apply(String url) {
            return new ExactUriMatcher(Uri.parse(url));
        }
    };

}
