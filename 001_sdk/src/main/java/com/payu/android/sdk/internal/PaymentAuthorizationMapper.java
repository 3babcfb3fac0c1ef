/*
 * Translates the redirect response's authorization kind into the order result's matching enum
 * through a fixed lookup table built once, when the class loads.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.Map;

public final class PaymentAuthorizationMapper
        implements Mapper<RedirectResponse.Authorization, OrderPaymentResult.PaymentAuthorization> {
    /**
     * Holds five one-to-one pairs; a RedirectResponse.Authorization constant with no entry here is
     * rejected by map.
     */
    private static final Map<RedirectResponse.Authorization, OrderPaymentResult.PaymentAuthorization> authorizationMap;

    static {
        authorizationMap = MapFactory.newEnumMap(RedirectResponse.Authorization.class);
        authorizationMap.put(RedirectResponse.Authorization._3DS, OrderPaymentResult.PaymentAuthorization._3DS);
        authorizationMap.put(RedirectResponse.Authorization.CVV, OrderPaymentResult.PaymentAuthorization.CVV);
        authorizationMap.put(RedirectResponse.Authorization.PAY_BY_LINK,
                OrderPaymentResult.PaymentAuthorization.PAY_BY_LINK);
        authorizationMap.put(RedirectResponse.Authorization.PEX_STRONG,
                OrderPaymentResult.PaymentAuthorization.PEX_STRONG);
        authorizationMap.put(RedirectResponse.Authorization.NOT_REQUIRED,
                OrderPaymentResult.PaymentAuthorization.NOT_REQUIRED);
    }

    public static OrderPaymentResult.PaymentAuthorization map(RedirectResponse.Authorization authorization) {
        // Preconditions.checkArgument rejects unmapped constants with a message naming the
        // constant; that message string is built on every call, before the check runs.
        Preconditions.checkArgument(
                authorizationMap.containsKey(authorization),
                new StringBuilder("Authorization not supported ").append(authorization.name()).toString());

        return authorizationMap.get(authorization);
    }

    @Override
    public final Object map(Object o) {
        return map((RedirectResponse.Authorization) o);
    }
}
