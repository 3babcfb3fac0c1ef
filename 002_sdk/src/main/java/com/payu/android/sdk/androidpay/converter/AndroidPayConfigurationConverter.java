/*
 * Turns a fetched public-key response into the parcelable Android Pay configuration. It fails fast
 * with a NullPointerException when the response, its environment or its public key is null.
 */
package com.payu.android.sdk.androidpay.converter;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.androidpay.model.AndroidPayConfigurationParcelable;
import com.payu.android.sdk.internal.Converter;
import com.payu.android.sdk.internal.PublicKeyResponse;

public class AndroidPayConfigurationConverter implements Converter<PublicKeyResponse, AndroidPayConfigurationParcelable> {
    @Override
    public AndroidPayConfigurationParcelable convert(PublicKeyResponse androidPayConfiguration) {
        Preconditions.checkNotNull(androidPayConfiguration, "androidPayConfiguration is required");
        Preconditions.checkNotNull(androidPayConfiguration.environment, "environment is required");
        Preconditions.checkNotNull(androidPayConfiguration.publicKey, "publicKey is required");
        // Constructor order is key first, then environment; no other response fields are carried
        // over.
        return new AndroidPayConfigurationParcelable(
                androidPayConfiguration.publicKey,
                androidPayConfiguration.environment
        );
    }
}
