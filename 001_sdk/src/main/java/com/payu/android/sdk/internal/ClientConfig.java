/*
 * Mutable holder that pairs a REST client factory with an environment; the request id stays null
 * until assigned.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public final class ClientConfig {
	public RestClientFactory clientFactory;
	public String requestId;
	public RestEnvironment environment;

	public ClientConfig(RestClientFactory clientFactory, RestEnvironment environment) {
		this.clientFactory = clientFactory;
		this.environment = environment;
	}
}
