/*
 * Sends each order to the handler for its pay method type and returns that handler's response.
 * cancelOrder always answers with an empty 200 response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.shade.retrofit.http.Body;

import java.util.ArrayList;

public final class TokenRouter implements OrderService {
    private TokenHandlers handlers;

    public TokenRouter(TokenHandlers handlers) {
        this.handlers = handlers;
    }

    @Override
    public final RedirectResponse createOrder(@Body OrderDetails request) {
        // A missing payMethods or payMethod gives a null type, which matches none of the equals
        // checks. The order then goes to UnsupportedTokenHandler and fails.
        OrderDetails.PayMethodType payMethodType = request.payMethods != null && request.payMethods.payMethod != null ? request.payMethods.payMethod.type : null;
        TokenHandlers handlersFixed = handlers;
        return (OrderDetails.PayMethodType.CARD_TOKEN.equals(payMethodType) ?
                handlersFixed.cardHandler :
                OrderDetails.PayMethodType.BANK_TOKEN.equals(payMethodType) ?
                        handlersFixed.bankHandler :
                        OrderDetails.PayMethodType.PBL.equals(payMethodType) ?
                                handlersFixed.pblHandler :
                                handlersFixed.new UnsupportedTokenHandler()
        ).handle(request);
    }

    @Override
    public final Response cancelOrder(@Body PaymentId params) {
        return new Response("", 200, "", new ArrayList<>(), null);
    }
}
