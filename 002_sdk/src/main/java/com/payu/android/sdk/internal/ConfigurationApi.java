package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.GET;

public interface ConfigurationApi {

    /**
     * A blocking call with no parameters, so it must not run on the Android main thread.
     */
    @GET("/api/internal/android-pay/configuration")
    PublicKeyResponse fetchConfiguration();

}
