/*
 * Fetches a single order by id; the id is substituted into the URL path.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuGetOrderResponse;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.Path;

public interface OrderApi {

    @GET("/api/v2_1/orders/{orderId}")
    OpenPayuGetOrderResponse fetchOrder(@Path("orderId") String orderId);
}
