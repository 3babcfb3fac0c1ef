package com.payu.android.sdk.payment.model;

/**
 * The currency of an order's amounts.
 */
public enum Currency {
    PLN,
    CZK,
    EUR
}
