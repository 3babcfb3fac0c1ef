/*
 * Creates an order from its details and cancels one by payment id; cancel returns the raw HTTP
 * response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.POST;
import com.payu.android.sdk.shade.retrofit.client.Response;

public interface OrdersApi {

    @POST("/api/bp/orders")
    PaymentResponse createOrder(@Body OrderDetails createOrderRequest);

    @POST("/api/bp/order/cancel")
    Response cancelOrder(@Body PaymentId cancelOrderRequest);
}
