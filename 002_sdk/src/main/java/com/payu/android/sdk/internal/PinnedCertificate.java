package com.payu.android.sdk.internal;

/**
 * A certificate an environment pins its connections to. No environment in the code names one.
 */
public final class PinnedCertificate {
}
