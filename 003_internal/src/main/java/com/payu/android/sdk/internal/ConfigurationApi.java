/*
 * Retrofit endpoint that fetches the SDK configuration with a plain GET.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.GET;

public interface ConfigurationApi {

    @GET("/api/internal/android-pay/configuration")
    ConfigurationResponse fetchConfiguration();
}
