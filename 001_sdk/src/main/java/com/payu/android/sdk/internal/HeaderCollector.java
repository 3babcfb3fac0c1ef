/*
 * Collects HeaderProviders in insertion order. On each addHeaders call it asks every provider
 * again and adds the name and value of each one whose shouldSend returns true.
 */
package com.payu.android.sdk.internal;

import java.util.List;

public final class HeaderCollector implements HttpClientBuilder {

    private final List<HeaderProvider> providers = CollectionFactory.newList();

    public void addProvider(HeaderProvider provider) {
        providers.add(provider);
    }

    @Override
    public void addHeaders(HeaderTarget target) {
        for (HeaderProvider provider : providers) {
            if (provider.shouldSend()) {
                target.addHeader(provider.headerName(), provider.headerValue());
            }
        }
    }
}
