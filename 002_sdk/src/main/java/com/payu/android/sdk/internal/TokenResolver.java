/*
 * Turns order details into a payment response. TokenController chooses one resolver per pay method
 * type.
 */
package com.payu.android.sdk.internal;

public interface TokenResolver {
    PaymentResponse resolve(OrderDetails details);
}
