/*
 * Holds the Android context, REST client factory and static content URL provider used to build
 * services. Its helper wraps a RestAdapter in a MockRestAdapter with a fixed 500 ms delay and no
 * simulated errors.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.shade.retrofit.MockRestAdapter;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

public final class ServiceConfig {
    public Context context;
    public StaticContentUrlProvider analytics;
    public RestClientFactory settings;

    public ServiceConfig(Context context, RestClientFactory settings, StaticContentUrlProvider analytics) {
        this.context = context;
        this.settings = settings;
        this.analytics = analytics;
    }

    public static MockRestAdapter createRetryPolicy(RestAdapter loginProvider) {
        MockRestAdapter policy = MockRestAdapter.from(loginProvider);
        if (500 < 0) {
            throw new IllegalArgumentException("Delay must be positive value.");
        } else if (500 > 2147483647) {
            throw new IllegalArgumentException("Delay value too large. Max: " + Integer.MAX_VALUE);
        } else {
            // Each setter runs only when the current value differs from the wanted one, so an
            // adapter already set this way is left untouched.
            if (policy.getDelay() != 500) {
                policy.setDelay(500);
            }
            if (policy.getErrorPercentage() != 0) {
                policy.setErrorPercentage(0);
            }
            return policy;
        }
    }
}
