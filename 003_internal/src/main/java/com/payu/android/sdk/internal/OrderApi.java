package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.Path;

public interface OrderApi {

    /**
     * orderId is URL-encoded into the path.
     */
    @GET("/api/v2_1/orders/{orderId}")
    OrderResponse fetchOrder(@Path("orderId") String orderId);
}
