/*
 * Retrofit interface for the android-pay configuration and payment endpoints; each method is
 * synchronous, returning the parsed body or throwing RetrofitError.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface ConfigurationApi {

    @GET("/api/internal/android-pay/configuration")
    PublicKeyResponse fetchConfiguration();

    @POST("/api/internal/android-pay/payment")
    Response pay(@Body PaymentRequest2 paymentRequest);

}
