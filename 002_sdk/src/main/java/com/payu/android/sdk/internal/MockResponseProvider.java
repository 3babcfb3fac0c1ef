/*
 * Resolves mock payment requests by the order's total amount, handing amounts of 10000 or more to
 * a chain of canned responders.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.MockHttpException;

public final class MockResponseProvider implements TokenResolver {
    private ChainedTokenHandler responder;
    private Unused responseChain;

    public MockResponseProvider(Unused responseChain) {
        this.responseChain = responseChain;
        // The responders match in this order: 11000 gives a CVV response, 12000 a 3DS redirect and
        // 13000 a 3DS CVV page. NotRequiredResponder, placed last, answers any amount, so a total
        // such as 15000 gets NOT_REQUIRED.
        this.responder = new CvvErrorResponder().setNext(new ThreeDsRedirectResponder().setNext(new ThreeDsCvvResponder().setNext(new NotRequiredResponder())));
    }

    @Override
    public final PaymentResponse resolve(OrderDetails request) {
        // Amounts from 10000 upwards pick a canned response; lower amounts are rejected.
        if (Long.valueOf(request.totalAmount.longValue()).longValue() >= 10000) {
            return this.responder.handle(request);
        }
        // The bad-request error carries an empty JSON object as its body.
        throw MockHttpException.newBadRequest("{}");
    }
}
