/*
 * Holds the context, client factory and static-content settings used for client wiring, and builds
 * the call adapter for the OAuth client.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

public final class RestClientModule {
	public Context context;
	public RestClientFactory clientFactory;
	public StaticContentUrlProvider settings;

	public RestClientModule(Context context, RestClientFactory clientFactory, StaticContentUrlProvider settings) {
		this.context = context;
		this.clientFactory = clientFactory;
		this.settings = settings;
	}

	/**
	 * Creates a call adapter with a 500 ms delay and no retries.
	 */
	public static RestCallAdapter createRetryPolicy(RestClient oAuthRestClient) {
		RestCallAdapter retryPolicy = new RestCallAdapter(oAuthRestClient);
		long delayInMillis = 500L;
		// The delay is a fixed 500, so both checks pass; they keep the value within the
		// non-negative int range before the cast.
		if (delayInMillis < 0L) {
			throw new IllegalArgumentException("Delay must be positive value.");
		}
		if (delayInMillis > 2147483647L) {
			throw new IllegalArgumentException("Delay value too large. Max: 2147483647");
		}
		// onSettingsChanged runs only when a setting actually changes, once for each changed
		// setting.
		if (retryPolicy.delayMillis != delayInMillis) {
			retryPolicy.delayMillis = (int) delayInMillis;
			retryPolicy.onSettingsChanged();
		}
		if (retryPolicy.maxRetries != 0) {
			retryPolicy.maxRetries = 0;
			retryPolicy.onSettingsChanged();
		}
		return retryPolicy;
	}
}
