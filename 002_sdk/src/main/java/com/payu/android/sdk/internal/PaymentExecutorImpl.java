/*
 * Pays for one order with the payment token the executor was built for. It builds the order
 * request, sends it to the order management API, records the chosen method's description, and
 * posts a one-time authorization event built from the response. Each executor is bound to a single
 * token, while the API, holders, resolver and converters are collaborators passed in. Only
 * Retrofit failures are translated into PaymentErrorEvent; other runtime exceptions propagate
 * unchanged.
 */
package com.payu.android.sdk.internal;

import com.google.common.collect.Iterables;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.shade.retrofit.RetrofitError;

public final class PaymentExecutorImpl implements PaymentExecutor {

    private PaymentToken paymentToken;

    private OrderManagementApi orderManagementApi;

    private PaymentMethodHolder paymentMethodHolder;

    private AuthorizationEventResolver authorizationEventResolver;

    private PaymentMethodDescriptionFactory paymentMethodDescriptionFactory;

    private OrderConverterHolder orderConverterHolder;

    private PaymentTokenTypeVisitor paymentTokenTypeVisitor;

    private OneTimeEventPoster eventPoster;

    private OrderPaymentResultConverter orderPaymentResultConverter;

    public PaymentExecutorImpl(PaymentToken paymentToken,
                               PaymentTokenTypeVisitor paymentTokenTypeVisitor,
                               PaymentMethodHolder paymentMethodHolder,
                               OrderManagementApi orderManagementApi,
                               AuthorizationEventResolver authorizationEventResolver,
                               PaymentMethodDescriptionFactory paymentMethodDescriptionFactory,
                               OrderConverterHolder orderConverterHolder,
                               OneTimeEventPoster eventPoster,
                               OrderPaymentResultConverter orderPaymentResultConverter) {
        this.paymentTokenTypeVisitor = paymentTokenTypeVisitor;
        this.paymentMethodHolder = paymentMethodHolder;
        this.orderManagementApi = orderManagementApi;
        this.authorizationEventResolver = authorizationEventResolver;
        this.paymentToken = paymentToken;
        this.paymentMethodDescriptionFactory = paymentMethodDescriptionFactory;
        this.orderConverterHolder = orderConverterHolder;
        this.eventPoster = eventPoster;
        this.orderPaymentResultConverter = orderPaymentResultConverter;
    }

    @Override
    public final void execute(Order order) throws PaymentErrorEvent {
        try {
            OrderDetails orderDetails = buildPayRequestDto(order, paymentToken);
            PaymentResponse paymentResponse = orderManagementApi.createOrder(orderDetails);
            // The description is stored only after createOrder returns, so a failed API call
            // leaves the previous description in the holder.
            paymentMethodHolder.setDescription(paymentToken.accept(paymentMethodDescriptionFactory));
            // This runs before conversion so that the result carries the request's continue URL
            // when the response omitted one.
            paymentResponse = ensureRedirectUri(paymentResponse, orderDetails);
            OrderPaymentResult orderPaymentResult = orderPaymentResultConverter.convert(paymentResponse);
            // Picks the mapping matching the result, falling back to the resolver's default one.
            AuthorizationResolver mapping = Iterables.find(
                    authorizationEventResolver.resolvers,
                    new AuthorizationEventResolver.ResultMatcher(authorizationEventResolver, orderPaymentResult),
                    authorizationEventResolver.defaultResolver);
            // The selected resolver turns the result into an event factory, and that factory's
            // event is then posted once.
            AuthorizationEventFactory eventFactory =
                    mapping.resolve(orderPaymentResult).get();
            eventPoster.postOneTime(eventFactory.createEvent(orderPaymentResult));
        } catch (RetrofitError apiError) {
            // Failures reported by Retrofit are rethrown as PaymentErrorEvent, which keeps the
            // RetrofitError together with a new PaymentFailedEvent.
            throw new PaymentErrorEvent(apiError, new PaymentFailedEvent());
        }
    }

    /**
     * Copies the request's continue URL into the response only when the response's own continueUrl
     * is null; the response object is changed in place and returned.
     */
    private PaymentResponse ensureRedirectUri(PaymentResponse paymentResponse, OrderDetails orderDetails) {
        if (paymentResponse.continueUrl == null) {
            paymentResponse.continueUrl = orderDetails.continueUrl;
        }
        return paymentResponse;
    }

    /**
     * Combines the converted order with a single pay method whose type comes from the token's kind
     * and whose value is its merchant token.
     */
    private OrderDetails buildPayRequestDto(Order order, PaymentToken paymentToken) {
        OrderDetails.PayMethod payMethod = new OrderDetails.PayMethod(paymentToken.accept(paymentTokenTypeVisitor),
                paymentToken.getMerchantToken());
        OrderDetails orderDetails = orderConverterHolder.converter.convert(order);
        orderDetails.payMethods = new OrderDetails.PayMethods(payMethod);
        return orderDetails;
    }

}
