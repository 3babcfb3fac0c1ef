/*
 * Fetches an order by id: Retrofit substitutes the id into the URL path, encoding it, and parses
 * the response body.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuGetOrderResponse;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.Path;

public interface OrderStatusApi {

    @GET("/api/v2_1/orders/{orderId}")
    OpenPayuGetOrderResponse getOrder(@Path("orderId") String orderId);

}
