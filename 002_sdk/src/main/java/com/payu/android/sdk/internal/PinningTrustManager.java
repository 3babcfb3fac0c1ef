/*
 * Wraps another X509 trust manager. Client checks and the accepted issuers go straight to it,
 * while a server chain must first pass the wrapped check and then contain a certificate whose
 * public key matches an entry of the pinned list.
 */
package com.payu.android.sdk.internal;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server chain that the platform trusts and that holds one of the pinned certificates.
 */
public final class PinningTrustManager implements X509TrustManager {

    private final X509TrustManager trustManager;
    private final List<PinnedCertificate> certificates;

    public PinningTrustManager(X509TrustManager trustManager, List<PinnedCertificate> certificates) {
        this.trustManager = trustManager;
        this.certificates = certificates;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // The wrapped check runs first, so a chain it rejects fails with its own exception before
        // any pin is compared.
        trustManager.checkServerTrusted(chain, authType);
        // Any certificate in the chain can match, the leaf or an issuer. The first match returns
        // at once.
        for (X509Certificate certificate : chain) {
            for (PinnedCertificate pinned : certificates) {
                if (pinned.matches(certificate)) {
                    return;
                }
            }
        }
        // Also reached when the pin list is empty, so an empty list rejects every server chain.
        throw new CertificateException("No pinned certificate in the server's chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return trustManager.getAcceptedIssuers();
    }
}
