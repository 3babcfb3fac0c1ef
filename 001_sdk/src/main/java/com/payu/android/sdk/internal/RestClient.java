package com.payu.android.sdk.internal;

import android.net.Uri;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Makes the addresses the server gives absolute: an absolute URL stays as it is, a relative one is
 * taken relative to the environment's BP server.
 */
public final class RestClient {

    private final RestEnvironment environment;

    public RestClient(RestEnvironment environment) {
        this.environment = environment;
    }

    public String buildUrl(String url) {
        if (Uri.parse(url).isAbsolute()) {
            return url;
        }
        String base = environment.getBpEndpointUrl();
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }
}
