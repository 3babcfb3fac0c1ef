/*
 * Defines three currency codes as constants of a fixed enum type.
 */
package com.payu.android.sdk.internal;

public enum Currency {
    PLN,
    CZK,
    EUR,
}
