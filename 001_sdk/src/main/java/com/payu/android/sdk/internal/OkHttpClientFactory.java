/*
 * Builds an OkHttp client with the configured connect and read timeouts in milliseconds, applies
 * TLS settings from SslConfig, and wraps the result as an OkClient.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

import com.payu.android.sdk.internal.rest.client.factory.TlsSocketFactory;
import com.payu.android.sdk.shade.com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class OkHttpClientFactory
		extends HttpClientFactory {
	private long connectTimeoutMs;
	private long readTimeoutMs;

	public OkHttpClientFactory(long connectTimeoutMs, long readTimeoutMs) {
		this.connectTimeoutMs = connectTimeoutMs;
		this.readTimeoutMs = readTimeoutMs;
	}

	@Override
	public final Client createClient(SslConfig certificates) {
		OkHttpClient client = new OkHttpClient();
		client.setConnectTimeout(this.connectTimeoutMs, TimeUnit.MILLISECONDS);
		client.setReadTimeout(this.readTimeoutMs, TimeUnit.MILLISECONDS);
		// The allow-list verifier is installed only when pinned certificates exist; otherwise the
		// client keeps its default hostname verifier.
		if (certificates.hasCertificates()) {
			client.setHostnameVerifier(
					new AllowedHostsVerifier(certificates.allowedHosts.toArray(new String[0]))
			);
		}
		// On API level 19 and below the factory is wrapped in TlsSocketFactory; on newer levels it
		// is used directly.
		client.setSslSocketFactory(Build.VERSION.SDK_INT <= 19 ? new TlsSocketFactory(certificates.createSocketFactory()) : certificates.createSocketFactory());
		return new OkClient(client);
	}
}
