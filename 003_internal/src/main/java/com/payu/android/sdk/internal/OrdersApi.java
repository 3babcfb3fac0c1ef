package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface OrdersApi {

    @POST("/api/bp/orders")
    CreateOrderResponse createOrder(@Body CreateOrderRequest createOrderRequest);

    /**
     * Cancellation returns the raw HttpResponse, not a parsed model.
     */
    @POST("/api/bp/order/cancel")
    HttpResponse cancelOrder(@Body CancelOrderRequest cancelOrderRequest);
}
