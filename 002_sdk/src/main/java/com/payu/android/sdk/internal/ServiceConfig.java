package com.payu.android.sdk.internal;

import android.content.Context;

public final class ServiceConfig {
    public Context context;
    public Analytics analytics;
    public RestClientFactory settings;

    public ServiceConfig(Context context, RestClientFactory settings, Analytics analytics) {
        this.context = context;
        this.settings = settings;
        this.analytics = analytics;
    }

    public static RetryPolicy createRetryPolicy(NetworkLogger loginProvider) {
        RetryPolicy policy = new RetryPolicy(loginProvider);
        if (500 < 0) {
            throw new IllegalArgumentException("Delay must be positive value.");
        } else if (500 > 2147483647) {
            throw new IllegalArgumentException("Delay value too large. Max: " + Integer.MAX_VALUE);
        } else {
            if (policy.delay != 500) {
                policy.delay = 500;
                policy.refresh();
            }
            if (policy.retryCount != 0) {
                policy.retryCount = 0;
                policy.refresh();
            }
            return policy;
        }
    }
}
