/*
 * Performs one payment with a given tokenized method. It builds the request from the order,
 * creates the order on the server and records the method description. It then maps the response to
 * a result and posts the event built by the response that the chain picks. ServerException is
 * rethrown as RequestException2 carrying a PaymentFailedEvent.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

public final class PaymentTask implements PaymentMethod {
    private ProcessorHolder processorHolder;
    private OrderService requestFactory;
    private PaymentResponseChain responseChain;
    private PaymentMethodHolder methodHolder;
    private PaymentMethodFactory methodFactory;
    private PaymentResultMapper resultMapper;
    private EventDispatcher eventBus;
    private TokenizedItem paymentMethod;
    private TokenTypeVisitor tokenVisitor;

    public PaymentTask(TokenizedItem paymentMethod, TokenTypeVisitor tokenVisitor,
            PaymentMethodHolder methodHolder, OrderService requestFactory,
            PaymentResponseChain responseChain, PaymentMethodFactory methodFactory,
            ProcessorHolder processorHolder, EventDispatcher eventBus,
            PaymentResultMapper resultMapper) {
        this.tokenVisitor = tokenVisitor;
        this.methodHolder = methodHolder;
        this.requestFactory = requestFactory;
        this.responseChain = responseChain;
        this.paymentMethod = paymentMethod;
        this.methodFactory = methodFactory;
        this.processorHolder = processorHolder;
        this.eventBus = eventBus;
        this.resultMapper = resultMapper;
    }

    @Override
    public final void pay(Order order) throws RequestException2 {
        try {
            // The token visitor supplies the pay method type (CARD_TOKEN, BANK_TOKEN or PBL),
            // which is paired with the item's merchant token.
            PaymentRequest2.PayMethod paymentType = new PaymentRequest2.PayMethod(
                    (PaymentRequest2.PayMethodType) paymentMethod.accept(tokenVisitor),
                    paymentMethod.getMerchantToken());

            PaymentRequest2 paymentRequest =
                    processorHolder.paymentHandler.create(order);

            paymentRequest.payMethods = new PaymentRequest2.PayMethods(paymentType);

            RedirectResponse response = requestFactory.createOrder(paymentRequest);
            // Set only after createOrder returns, so a ServerException from createOrder leaves the
            // previous description in the shared holder.
            methodHolder.setDescription((PaymentMethodDescription) paymentMethod.accept(methodFactory));

            // When the server leaves continueUrl empty, the request's own value is copied in, so
            // the mapped result still carries one.
            if (response.continueUrl == null) {
                response.continueUrl = paymentRequest.continueUrl;
            }

            OrderPaymentResult out = resultMapper.map(response);
            // The chain picks the handler, and the response it returns then builds the event from
            // this same mapped result.
            PaymentResponse paymentResponse = responseChain.handle(out);

            eventBus.post(paymentResponse.toEvent(out));
        } catch (ServerException e) {
            throw new RequestException2(e, new PaymentFailedEvent());
        }
    }
}
