/*
 * Looks up the platform's default X509 trust manager. A factory for the default algorithm is
 * initialised with a null key store, which selects the system trust store, and the first X509
 * manager it offers is returned. If the factory cannot be created or initialised, or offers no
 * X509 manager, the result is an absent Optional.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Optional;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManagers {
    private static final String TAG = TrustManagers.class.getSimpleName();

    public static Optional<X509TrustManager> findTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);

            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return Optional.of((X509TrustManager) trustManager);
                }
            }
        } catch (GeneralSecurityException e) {
        }
        return Optional.absent();
    }
}
