/*
 * Answers createOrder with one fixed order: amount 100 in PLN, status NEW, and constant ids and
 * URLs. The orderId argument isn't read.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Path;

import java.util.Collections;

public final class OrderFactory implements OrderApi {
    @Override
    public final OrderResponse createOrder(@Path("orderId") String orderId) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.orderId = "order_id";
        orderRequest.extOrderId = "ext_order_id";
        orderRequest.description = "order_description";
        orderRequest.totalAmount = 100;
        orderRequest.currencyCode = CurrencyCode.PLN;
        orderRequest.customerIp = "127.0.0.1";
        orderRequest.merchantPosId = "pos_id";
        orderRequest.notifyUrl = "http://www.notif.com/";
        orderRequest.status = OrderStatus.NEW;
        OrderResponse orderResponse = new OrderResponse();
        // singletonList gives an immutable one-element list.
        orderResponse.orders = Collections.singletonList(orderRequest);
        return orderResponse;
    }
}
