package com.payu.android.sdk.internal.rest.environment;

import android.content.Context;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PinnedCertificate;
import com.payu.android.sdk.internal.rest.model.androidpay.Environment;
import com.payu.android.sdk.shade.retrofit.RestAdapter;

import java.security.KeyStore;
import java.util.List;

/**
 * A set of server addresses and connection settings the SDK talks to, chosen by its string
 * representation (see RestEnvironmentResolver). Implementations with a no-argument constructor
 * in this package are found by a class scan.
 */
public interface RestEnvironment {

    String getBpEndpointUrl();

    String getCpmEndpointUrl();

    String getAndroidPayEndpointUrl();

    String getStaticContentUrl();

    RestAdapter.LogLevel getLogLevel();

    KeyStore getClientKeyStore(Context context);

    String getClientKeyStorePassword();

    Optional<List<PinnedCertificate>> getAllowedCertificates();

    boolean isPinningEnabled();

    /** True when the SDK's in-process mocks answer instead of a server. */
    boolean isMockingNetwork();

    String getStringRepresentation();

    Environment getAndroidPayEnvironment();
}
