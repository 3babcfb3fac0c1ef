/*
 * Mock order management API. createOrder sends an order to the registry's resolver for its pay
 * method type. cancelOrder always answers 200.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.http.Body;

import java.util.ArrayList;

public final class TokenController implements OrderManagementApi {

    private TokenResolverRegistry resolvers;

    public TokenController(TokenResolverRegistry resolvers) {
        this.resolvers = resolvers;
    }

    @Override
    public final Response cancelOrder(@Body PaymentId paymentId) {
        // The reply has an empty header list and a null body.
        return new Response("", 200, "", new ArrayList<>(), null);
    }

    @Override
    public final PaymentResponse createOrder(@Body OrderDetails orderDetails) {
        // A missing payMethods or payMethod gives a null type, which falls through to the
        // unsupported handler.
        OrderDetails.PayMethodType tokenType =
                orderDetails.payMethods != null && orderDetails.payMethods.payMethod != null
                        ? orderDetails.payMethods.payMethod.type : null;
        TokenResolver resolver = null;

        TokenResolverRegistry resolvers = this.resolvers;

        if (OrderDetails.PayMethodType.CARD_TOKEN.equals(tokenType)) {
            resolver = resolvers.cardHandler;
        } else if (OrderDetails.PayMethodType.BANK_TOKEN.equals(tokenType)) {
            resolver = resolvers.bankHandler;
        } else if (OrderDetails.PayMethodType.PBL.equals(tokenType)) {
            resolver = resolvers.pblHandler;
        } else {
            // all the rest
            resolver = resolvers.new UnsupportedTokenHandler();
        }

        return resolver.resolve(orderDetails);
    }
}
