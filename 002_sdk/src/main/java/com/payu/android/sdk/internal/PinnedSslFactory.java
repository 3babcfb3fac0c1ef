/*
 * Builds a TLS socket factory from a base trust manager, an optional list of pinned certificates
 * and an optional client key store. When certificates are present, the base trust manager is
 * wrapped in a PinningTrustManager; otherwise it is used directly. A key store, if any, is turned
 * into a KeyManagerFactory, and both are passed to SslContextFactory, which creates the TLS 1.2
 * socket factory. The Builder gathers hosts and certificates in mutable lists that the built
 * factory shares rather than copies.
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

import org.jetbrains.annotations.NotNull;

public class PinnedSslFactory {
    private static final String TAG = PinnedSslFactory.class.getSimpleName();
    private final List<PinnedCertificate> certificates;
    public final List<String> hosts;
    private final KeyStore keyStore;
    private final String keyStorePassword;
    private final X509TrustManager trustManager;

    PinnedSslFactory(X509TrustManager trustManager, List<PinnedCertificate> certificates,
                     List<String> hosts, KeyStore keyStore, String keyStorePassword) {
        this.trustManager = trustManager;
        this.certificates = certificates;
        this.hosts = hosts;
        this.keyStore = keyStore;
        this.keyStorePassword = keyStorePassword;
    }

    public final SSLSocketFactory createSocketFactory() {
        // The key manager factory is null when no key store is set or its setup fails, and
        // SslContextFactory then initialises without client key managers. The returned socket
        // factory is null if the TLS context cannot be built.
        return new SslContextFactory(hasCertificates() ? new PinningTrustManager(trustManager, certificates)
                : trustManager,
                createKeyManagerFactory(keyStore, keyStorePassword)).createSocketFactory();
    }

    public final boolean hasCertificates() {
        return !certificates.isEmpty();
    }

    private static KeyManagerFactory createKeyManagerFactory(KeyStore keyStore, String keyStorePassword) {
        KeyManagerFactory keyManager = null;

        // A missing key store means no client key material, signalled by returning null rather
        // than by an exception.
        if (keyStore == null) {
            return null;
        }

        try {
            // The X509 algorithm is requested by name. Each failure below is logged and turned
            // into null, so the socket factory is still built, without client keys.
            keyManager = KeyManagerFactory.getInstance("X509");
            // A null password is passed on as a null char array instead of failing on toCharArray.
            keyManager.init(keyStore, keyStorePassword != null ? keyStorePassword.toCharArray() : null);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Unable to initialise client key manager", e);
            return null;
        } catch (UnrecoverableKeyException e2) {
            Log.e(TAG, "Unable to initialise client key manager", e2);
            return null;
        } catch (KeyStoreException e3) {
            Log.e(TAG, "Unable to initialise client key manager", e3);
            return null;
        }
        return keyManager;
    }

    public static final class Builder {
        /**
         * These lists are passed to the built factory by reference, so adding a host after build
         * also changes that factory's hosts.
         */
        public List<String> hosts = Lists.newArrayList();
        public List<PinnedCertificate> certificates = Lists.newArrayList();
        public KeyStore keyStore;
        public String keyStorePassword;

        private final X509TrustManager trustManager;

        public Builder(X509TrustManager trustManager) {
            this.trustManager = trustManager;
        }

        public final Builder addHost(@NotNull String host) {
            hosts.add(host);
            return this;
        }

        public final PinnedSslFactory build() {
            return new PinnedSslFactory(trustManager, certificates, hosts, keyStore, keyStorePassword);
        }
    }
}
