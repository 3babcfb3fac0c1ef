/*
 * Retrofit interface that creates an order from OrderDetails and cancels one by PaymentId, sending
 * each as the request body; cancellation returns the raw Response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.POST;
import com.payu.android.sdk.shade.retrofit.client.Response;

public interface OrderManagementApi {

    @POST("/api/bp/orders")
    PaymentResponse createOrder(@Body OrderDetails orderDetails);

    @POST("/api/bp/order/cancel")
    Response cancelOrder(@Body PaymentId paymentId);
}
