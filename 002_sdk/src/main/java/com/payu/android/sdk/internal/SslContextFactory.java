/*
 * Creates a TLS 1.2 socket factory from an optional key manager factory and an optional X509 trust
 * manager. Key managers are taken only when a factory was given, the trust manager is placed in a
 * one-element array, and a fresh SecureRandom seeds the context. Any security failure is logged
 * and yields null instead of an exception, so callers receive null when the context cannot be
 * built.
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

class SslContextFactory {
    private static final String TAG = SslContextFactory.class.getSimpleName();
    private KeyManagerFactory keyManagerFactory;
    private final EmptyMarker sslParams = new EmptyMarker();
    private X509TrustManager trustManager;

    public SslContextFactory(X509TrustManager trustManager, KeyManagerFactory keyManagerFactory) {
        this.trustManager = trustManager;
        this.keyManagerFactory = keyManagerFactory;
    }

    public final SSLSocketFactory createSocketFactory() {
        SSLContext sslContext;
        KeyManager[] keyManagers = null;

        try {
            // If the platform lacks TLSv1.2, this throws NoSuchAlgorithmException, which is caught
            // below and ends in a null result.
            sslContext = SSLContext.getInstance("TLSv1.2");
            if (keyManagerFactory != null) {
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            // A null key manager array lets SSLContext use its default key managers.
            sslContext.init(keyManagers,
                    getDomainsTrustManagers(sslParams, trustManager),
                    new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (GeneralSecurityException ex) {
            Log.e(TAG, "Unable to create TLS socket factory", ex);
        }
        return null;
    }

    // Wraps the trust manager in a one-element array of its own runtime type; without one, the platform's default trust managers apply.
    private static TrustManager[] getDomainsTrustManagers(EmptyMarker params, X509TrustManager trustManager) {
        if (trustManager == null) {
            return null;
        }
        @SuppressWarnings("unchecked") Class<TrustManager> cls = (Class<TrustManager>) (Class<?>) trustManager.getClass();
        // Array.newInstance creates an array whose component type is the manager's concrete class,
        // for example PinningTrustManager[]. That array can hold only that class, which suffices
        // for its single element.
        Object instance = Array.newInstance(cls, 1);
        TrustManager[] trustManagers = (TrustManager[]) (Object[]) instance;
        trustManagers[0] = trustManager;
        return trustManagers;
    }
}
