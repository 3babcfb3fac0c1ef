/*
 * Bundles the TLS inputs: a trust manager, pinned certificates, allowed hosts and an optional
 * client key store. It is filled through Builder and turned into an SSLSocketFactory on demand.
 * build() passes the Builder's lists without copying them, so later changes to those lists show in
 * the config.
 */
package com.payu.android.sdk.internal;

import android.util.Log;

import com.google.common.collect.Lists;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class SslConfig {
	private static final String logTag = SslConfig.class.getSimpleName();
	private final X509TrustManager trustManager;
	private final List<PinnedCertificate> certificates;
	/**
	 * Public because OkHttpClientFactory reads it to build AllowedHostsVerifier.
	 */
	public final List<String> allowedHosts;
	private final KeyStore keyStore;
	private final String keyStorePassword;

	SslConfig(X509TrustManager trustManager, List<PinnedCertificate> certificates, List<String> allowedHosts, KeyStore keyStore, String keyStorePassword) {
		this.trustManager = trustManager;
		this.certificates = certificates;
		this.allowedHosts = allowedHosts;
		this.keyStore = keyStore;
		this.keyStorePassword = keyStorePassword;
	}

	/**
	 * Pinned certificates wrap the default trust manager in PinningTrustManager. With none, the
	 * default trust manager is used as it is.
	 */
	public final SSLSocketFactory createSocketFactory() {
		return (new SslSocketFactoryBuilder(
				hasCertificates() ?
						new PinningTrustManager(this.trustManager, this.certificates)
						: this.trustManager,
				createKeyManagerFactory(this.keyStore, this.keyStorePassword)
		)).createSocketFactory();
	}

	/**
	 * True as soon as one pinned certificate exists; this one flag controls both pinning and the
	 * host allow-list.
	 */
	public final boolean hasCertificates() {
		return !this.certificates.isEmpty();
	}

	/**
	 * Returns null when no key store is given or initialisation throws; SslSocketFactoryBuilder
	 * then passes null key managers to SSLContext.init.
	 */
	private static KeyManagerFactory createKeyManagerFactory(KeyStore keyStore, String keyStorePassword) {
		if (keyStore != null) {
			try {
				KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("X509");
				// A null password is passed on as a null char array.
				keyManagerFactory.init(keyStore, keyStorePassword != null ? keyStorePassword.toCharArray() : null);
				return keyManagerFactory;
			} catch (NoSuchAlgorithmException noAlgEx) {
				// Each of the three failures is logged and then falls through to the null return.
				Log.e(logTag, "Unable to initialise client key manager", noAlgEx);
			} catch (UnrecoverableKeyException cannotRecoverKeyEx) {
				Log.e(logTag, "Unable to initialise client key manager", cannotRecoverKeyEx);
			} catch (KeyStoreException keyStoreEx) {
				Log.e(logTag, "Unable to initialise client key manager", keyStoreEx);
			}
		}
		return null;
	}

	/**
	 * Mutable builder whose allowedHosts and certificates start as empty ArrayLists. Callers may
	 * replace or clear them directly because they are public.
	 */
	public static final class Builder {
		public List<String> allowedHosts;
		public List<PinnedCertificate> certificates;
		public String keyStorePassword;
		public KeyStore keyStore;
		private final X509TrustManager trustManager;

		public Builder(X509TrustManager trustManager) {
			this.allowedHosts = Lists.newArrayList();
			this.certificates = Lists.newArrayList();
			this.trustManager = trustManager;
		}

		/**
		 * Adds the value as given, including null or duplicates; AllowedHostsVerifier later drops
		 * blank entries.
		 */
		public final Builder addAllowedHost(String allowedHost) {
			this.allowedHosts.add(allowedHost);
			return this;
		}

		public final SslConfig build() {
			return new SslConfig(this.trustManager, this.certificates, this.allowedHosts, this.keyStore, this.keyStorePassword);
		}
	}
}
