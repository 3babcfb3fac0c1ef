package com.payu.android.sdk.internal;

import com.google.common.collect.Lists;

import java.util.List;

public final class AuthorizationEventResolver {

    public List<AuthorizationResolver> resolvers;
    public DefaultResolver defaultResolver;

    public AuthorizationEventResolver(BrowserIntentResolver browserIntentResolver) {
        defaultResolver = new DefaultResolver();
        // Kept in priority order with DefaultResolver last, because it matches every result.
        resolvers = Lists.newArrayList(
                (AuthorizationResolver) new CvvResolver(),
                new BrowserResolver(browserIntentResolver),
                new PexStrongResolver(),
                defaultResolver
        );
    }

}
