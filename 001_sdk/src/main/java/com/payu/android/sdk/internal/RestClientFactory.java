/*
 * Creates REST clients for an environment. Each client gets an OkHttp client with 20-second
 * timeouts, TLS settings from SslConfig, the environment's log level and an endpoint. API clients
 * allow only the environment's three endpoint hosts, pin any configured certificates and may
 * present a client key store. The static-content client has no pins and no host list, so it falls
 * back to the default trust manager and the default hostname check.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

public class RestClientFactory {
	private static final String logTag = RestClientFactory.class.getSimpleName();
	private Context context;
	private HttpClientFactory httpClientFactory;

	public RestClientFactory(Context context) {
		this(context, new DefaultClientFactory());
	}

	private RestClientFactory(Context context, DefaultClientFactory clientFactory) {
		this.context = context;
		// 20000 ms for both connect and read, which is 20 seconds each.
		this.httpClientFactory = new OkHttpClientFactory(20000L, 20000L);
	}

	public final RestClient createClient(RestEnvironment environment, HttpClientBuilder clientBuilder) {
		return newClientBuilder(environment)
				.setHttpClientBuilder(clientBuilder)
				.setEndpoint(parseUrl(environment.getBpEndpointUrl()))
				.build();
	}

	public final RestClient createClient(RestEnvironment environment) {
		return newClientBuilder(environment)
				.setEndpoint(parseUrl(environment.getBpEndpointUrl()))
				.build();
	}

	public final RestClient createStaticContentClient(RestEnvironment environment) {
		SslConfig.Builder sslConfigBuilder = new SslConfig.Builder(defaultTrustManager());
		// Both lists are cleared, so hasCertificates is false and neither pinning nor
		// AllowedHostsVerifier is applied.
		sslConfigBuilder.certificates.clear();
		sslConfigBuilder.allowedHosts.clear();
		RestClient.Builder adapterBuilder = new RestClient.Builder()
				.setClient(this.httpClientFactory.createClient(sslConfigBuilder.build()))
				.setLogLevel(environment.getLogLevel());
		String staticContentUrl = environment.getStaticContentUrl();
		// A null or whitespace-only URL throws NullPointerException here, after the HTTP client
		// has already been built.
		if (staticContentUrl == null || staticContentUrl.trim().length() == 0) {
			throw new NullPointerException("Endpoint may not be blank.");
		}
		adapterBuilder.endpoint = parseUrl(staticContentUrl);
		return adapterBuilder.build();
	}

	private static X509TrustManager defaultTrustManager() {
		// Returns null when no X509 trust manager is found.
		return (X509TrustManager) (new TrustManagerProvider()).findTrustManager().orNull();
	}

	public static Endpoint parseUrl(String endpointUrl) {
		return Endpoints.fromUrl(endpointUrl);
	}

	/**
	 * The three endpoint URLs become the host allow-list; AllowedHostsVerifier reduces each one to
	 * its host.
	 */
	public final RestClient.Builder newClientBuilder(RestEnvironment environment) {
		SslConfig.Builder sslConfigBuilder = new SslConfig.Builder(defaultTrustManager())
				.addAllowedHost(environment.getBpEndpointUrl())
				.addAllowedHost(environment.getCpmEndpointUrl())
				.addAllowedHost(environment.getAndroidPayEndpointUrl());
		sslConfigBuilder.keyStore = environment.getClientKeyStore(this.context);
		sslConfigBuilder.keyStorePassword = environment.getClientKeyStorePassword();
		// An environment with no certificates yields an empty list, which turns off both pinning
		// and the host allow-list in OkHttpClientFactory.
		sslConfigBuilder.certificates = (List) environment.getAllowedCertificates().orElse(Collections.emptyList());
		RestClient.Builder adapterBuilder = (new RestClient.Builder())
				.setClient(this.httpClientFactory.createClient(sslConfigBuilder.build()))
				.setLogLevel(environment.getLogLevel());
		return adapterBuilder;
	}
}
