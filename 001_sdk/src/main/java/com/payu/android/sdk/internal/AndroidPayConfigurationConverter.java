/*
 * Builds an AndroidPayConfigurationParcelable from a PublicKeyResponse. The response's public key
 * becomes the merchant POS id, and the environment is taken from the injected RestEnvironment
 * rather than from the response.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

public final class AndroidPayConfigurationConverter implements Converter<PublicKeyResponse, AndroidPayConfigurationParcelable> {

    private final RestEnvironment restEnvironment;

    public AndroidPayConfigurationConverter(RestEnvironment restEnvironment) {
        this.restEnvironment = Preconditions.checkNotNull(restEnvironment, "RestEnvironment is null.");
    }

    @Override
    public AndroidPayConfigurationParcelable convert(PublicKeyResponse androidPayConfiguration) {
        // Guava's checkNotNull throws NullPointerException with the given message when the
        // response or its environment field is null.
        Preconditions.checkNotNull(androidPayConfiguration, "androidPayConfiguration is required");
        Preconditions.checkNotNull(androidPayConfiguration.environment, "environment is required");
        return new AndroidPayConfigurationParcelable(
                androidPayConfiguration.publicKey,
                restEnvironment.getAndroidPayEnvironment());
    }
}
