/*
 * Abstract factory that produces a Retrofit Client from a pinned SSL factory.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.client.Client;

public abstract class HttpClientFactory {

    public abstract Client create(PinnedSslFactory pinnedSslFactory);

}
