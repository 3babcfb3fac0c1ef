/*
 * Returns the platform's first default X509TrustManager, or absent when there is none or when
 * setting up the factory throws.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagerProvider {
	private static final String logTag = TrustManagerProvider.class.getSimpleName();

	public static Optional<X509TrustManager> findTrustManager() {
		try {
			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trusted CA store.
			trustManagerFactory.init((KeyStore) null);
			TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
			TrustManager[] result = trustManagers;
			int length = trustManagers.length;
			// Returns the first X509TrustManager found; later entries are ignored.
			for (int i = 0; i < length; ++i) {
				TrustManager trustManager = result[i];
				if (trustManager instanceof X509TrustManager) {
					X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
					return Optional.of(x509TrustManager);
				}
			}
			return Optional.absent();
		} catch (GeneralSecurityException gex) {
			return Optional.absent();
		}
	}
}
