/*
 * Groups a RestClientFactory, a RestEnvironment and a base URL in public fields; the constructor
 * leaves baseUrl null.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public final class RestConfig {

    public RestClientFactory factory;
    public RestEnvironment environment;
    public String baseUrl;

    public RestConfig(RestClientFactory restClientFactory, RestEnvironment environment) {
        this.factory = restClientFactory;
        this.environment = environment;
    }

}
