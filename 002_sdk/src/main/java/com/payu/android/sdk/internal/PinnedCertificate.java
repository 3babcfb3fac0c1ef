package com.payu.android.sdk.internal;

import java.security.cert.Certificate;

/**
 * A certificate an environment pins its connections to. No environment in the code names one.
 */
public final class PinnedCertificate {

    private final Certificate certificate;

    public PinnedCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    /** True when the certificate carries the pinned certificate's public key. */
    public boolean matches(Certificate other) {
        return certificate.getPublicKey().equals(other.getPublicKey());
    }
}
