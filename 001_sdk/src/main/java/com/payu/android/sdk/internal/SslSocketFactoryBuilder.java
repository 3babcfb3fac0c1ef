/*
 * Builds a TLSv1.2 SSLSocketFactory from one trust manager, optional key managers and a fresh
 * SecureRandom. Any GeneralSecurityException is logged and null is returned, so callers receive
 * null instead of an exception.
 */
package com.payu.android.sdk.internal;

import android.util.Log;

import java.lang.reflect.Array;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

class SslSocketFactoryBuilder {
	private static final String logTag = SslSocketFactoryBuilder.class.getSimpleName();
	private final Object mutex = new Object();
	private X509TrustManager trustManager;
	private KeyManagerFactory keyManagerFactory;

	public SslSocketFactoryBuilder(X509TrustManager trustManager, KeyManagerFactory keyManagerFactory) {
		this.trustManager = trustManager;
		this.keyManagerFactory = keyManagerFactory;
	}

	public final SSLSocketFactory createSocketFactory() {
		try {
			SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
			// With no factory, null key managers are passed to SSLContext.init.
			KeyManager[] keyManagers = null;
			if (this.keyManagerFactory != null) {
				keyManagers = this.keyManagerFactory.getKeyManagers();
			}
			// one-element array whose component type is the trust manager's runtime class
			Object[] trustManagers = (Object[]) Array.newInstance(this.trustManager.getClass(), 1);
			trustManagers[0] = this.trustManager;
			// The cast succeeds because an array of a TrustManager implementation is a subtype of
			// TrustManager[]. A null trustManager fails earlier at getClass with a
			// NullPointerException, which this catch does not handle.
			sslContext.init(keyManagers, (TrustManager[]) trustManagers, new SecureRandom());
			return sslContext.getSocketFactory();
		} catch (GeneralSecurityException gex) {
			Log.e(logTag, "Unable to create TLS socket factory", gex);
			return null;
		}
	}
}
