package com.payu.android.sdk.payment.model;

/**
 * The state of an order on the server.
 */
public enum OpenPayuOrderStatus {
    NEW,
    PENDING,
    CANCELED,
    REJECTED,
    COMPLETED,
    WAITING_FOR_CONFIRMATION
}
