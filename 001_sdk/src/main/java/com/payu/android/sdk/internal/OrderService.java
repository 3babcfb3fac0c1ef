/*
 * Declares Retrofit POSTs that create an order, answered with a RedirectResponse, and cancel one
 * by PaymentId, returning the raw Response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.POST;
import com.payu.android.sdk.shade.retrofit.client.Response;

public interface OrderService {

    @POST("/api/bp/orders")
    RedirectResponse createOrder(@Body OrderDetails paymentRequest2);

    @POST("/api/bp/order/cancel")
    Response cancelOrder(@Body PaymentId cancelPaymentParams);
}
