package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Body;

import java.util.ArrayList;

public final class TokenRouter implements OrderService {
    private TokenHandlers handlers;

    public TokenRouter(TokenHandlers handlers) {
        this.handlers = handlers;
    }

    /**
     * CARD_TOKEN, BANK_TOKEN and PBL each pick their handler. Any other type, including a null
     * type, gets UnsupportedTokenHandler, which throws.
     */
    @Override
    public final RedirectResponse createOrder(@Body PaymentRequest2 request) {
        PaymentRequest2.PayMethodType payMethodType = (request.payMethods != null ? request.payMethods.payMethod : null).type;
        TokenHandlers handlersFixed = handlers;
        return (PaymentRequest2.PayMethodType.CARD_TOKEN.equals(payMethodType) ?
                handlersFixed.cardHandler :
                PaymentRequest2.PayMethodType.BANK_TOKEN.equals(payMethodType) ?
                        handlersFixed.bankHandler :
                        PaymentRequest2.PayMethodType.PBL.equals(payMethodType) ?
                                handlersFixed.pblHandler :
                                handlersFixed.new UnsupportedTokenHandler()
        ).handle(request);
    }

    @Override
    public final HttpErrorResponse cancelOrder(@Body CancelPaymentParams params) {
        // Always reports 200 with no body and changes nothing.
        return new HttpErrorResponse("", 200, "", new ArrayList<>(), (ResponseBody)null);
    }
}
