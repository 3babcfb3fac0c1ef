/*
 * Mock order status API. Whatever the orderId, it returns one fixed order with status NEW, a total
 * amount of 100 and the currency PLN. The response is wrapped with a successful status.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuGetOrderResponse;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderDetails;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderStatus;
import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResponseStatus;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.retrofit.http.Path;

import java.util.Collections;

public final class MockOrderService implements OrderStatusApi {

    @Override
    public final OpenPayuGetOrderResponse getOrder(@Path("orderId") String orderId) {
        // orderId is not read. Every request gets the same order.
        OpenPayuOrderDetails orderDetailsMock = new OpenPayuOrderDetails();
        orderDetailsMock.setOrderId("order_id");
        orderDetailsMock.setExtOrderId("ext_order_id");
        orderDetailsMock.setDescription("order_description");
        orderDetailsMock.setTotalAmount(100);
        orderDetailsMock.setCurrencyCode(Currency.PLN);
        orderDetailsMock.setCustomerIp("127.0.0.1");
        orderDetailsMock.setMerchantPosId("pos_id");
        orderDetailsMock.setNotifyUrl("http://www.notif.com/");
        orderDetailsMock.setStatus(OpenPayuOrderStatus.NEW);
        OpenPayuGetOrderResponse result = new OpenPayuGetOrderResponse();
        // singletonList makes the orders list immutable and always of size one.
        result.setOrders(Collections.singletonList(orderDetailsMock));
        // A successful status, without which the order is not read.
        result.setStatus(new Json().fromJson("{\"statusCode\":\"SUCCESS\"}", OpenPayuResponseStatus.class));
        return result;
    }
}
