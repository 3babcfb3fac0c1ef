/*
 * Holds a list of order details and a response status. Callers fill and read them through plain
 * getters and setters.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import java.util.List;

public class OpenPayuGetOrderResponse {

    private List<OpenPayuOrderDetails> orders;

    private OpenPayuResponseStatus status;

    /**
     * Returns null when no orders were set.
     */
    public List<OpenPayuOrderDetails> getOrders() {
        return orders;
    }

    public void setOrders(List<OpenPayuOrderDetails> orders) {
        this.orders = orders;
    }

    public OpenPayuResponseStatus getStatus() {
        return status;
    }

    public void setStatus(OpenPayuResponseStatus status) {
        this.status = status;
    }
}
