/*
 * Translates the API's authorization types into the public PaymentAuthorization values through a
 * fixed EnumMap that is filled once when the class loads.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import com.payu.android.sdk.payment.model.OrderPaymentResult.PaymentAuthorization;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class PaymentAuthorizationMapper
        implements Function<PaymentResponse.AuthorizationType, PaymentAuthorization> {

    /**
     * Holds five one-to-one pairs; map rejects any response type that has no entry here.
     */
    private static final Map<PaymentResponse.AuthorizationType, PaymentAuthorization> authorizationMap =
            Maps.newEnumMap(PaymentResponse.AuthorizationType.class);

    static {
        authorizationMap.put(PaymentResponse.AuthorizationType._3DS, PaymentAuthorization._3DS);
        authorizationMap.put(PaymentResponse.AuthorizationType.CVV, PaymentAuthorization.CVV);
        authorizationMap.put(PaymentResponse.AuthorizationType.PAY_BY_LINK, PaymentAuthorization.PAY_BY_LINK);
        authorizationMap.put(PaymentResponse.AuthorizationType.PEX_STRONG, PaymentAuthorization.PEX_STRONG);
        authorizationMap.put(PaymentResponse.AuthorizationType.NOT_REQUIRED, PaymentAuthorization.NOT_REQUIRED);
    }

    public static PaymentAuthorization map(@NotNull PaymentResponse.AuthorizationType authorizationType) {
        // checkArgument throws IllegalArgumentException naming the unsupported type. The message
        // is built before the check, so name() runs on every call, and a null type, which is
        // outside the @NotNull contract, throws NullPointerException there.
        Preconditions.checkArgument(authorizationMap.containsKey(authorizationType), "Authorization not supported " + authorizationType.name());
        return authorizationMap.get(authorizationType);
    }

    @Override
    public final PaymentAuthorization apply(@NotNull PaymentResponse.AuthorizationType authorizationType) {
        // apply lets the mapper be used wherever a Guava Function is expected.
        return map(authorizationType);
    }
}
