package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Full URLs of the images on the static content server of the chosen environment.
 */
public class StaticContentUrlProvider {
    private final RestEnvironment restEnvironment;

    public StaticContentUrlProvider(RestEnvironment restEnvironment) {
        this.restEnvironment = restEnvironment;
    }

    /**
     * The server address followed by the path, such as CardImageType.getPath().
     */
    public String getUrl(String path) {
        return restEnvironment.getStaticContentUrl() + path;
    }
}
