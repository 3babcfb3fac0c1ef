package com.payu.android.sdk.internal;

public abstract class HttpClientFactory {

    /**
     * Builds an HTTP client whose TLS setup comes from the given pinned SSL factory.
     */
    public abstract RestHttpClient create(PinnedSslFactory pinnedSslFactory);

}
