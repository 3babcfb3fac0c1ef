/*
 * Visits a payment token and returns a PaymentExecutorImpl bound to it, wiring in the API client,
 * holders, resolver, converters and event poster kept in this dispatcher. All three token kinds
 * get the same kind of executor and differ only in the token it carries, so the executor's
 * visitors later decide the pay method type and the description.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.OneTimeEventPoster;

public final class PaymentRequestDispatcher implements PaymentRequestVisitor {
    /**
     * These final fields hold the collaborators that every executor this dispatcher creates
     * reuses.
     */
    private final OneTimeEventPoster eventPoster;
    private final PaymentMethodDescriptionFactory paymentMethodDescriptionFactory;
    private final OrderManagementApi orderManagementApi;
    private final PaymentMethodHolder paymentMethodHolder;
    private final AuthorizationEventResolver authorizationEventResolver;
    private final OrderConverterHolder orderConverterHolder;
    private final PaymentTokenTypeVisitor paymentTokenTypeVisitor;
    private final OrderPaymentResultConverter orderPaymentResultConverter;

    public PaymentRequestDispatcher(OrderManagementApi orderManagementApi, PaymentMethodHolder paymentMethodHolder,
                                    AuthorizationEventResolver authorizationEventResolver,
                                    PaymentMethodDescriptionFactory paymentMethodDescriptionFactory,
                                    OrderConverterHolder orderConverterHolder,
                                    PaymentTokenTypeVisitor paymentTokenTypeVisitor,
                                    OrderPaymentResultConverter orderPaymentResultConverter,
                                    OneTimeEventPoster eventPoster) {
        this.eventPoster = eventPoster;
        this.paymentMethodDescriptionFactory = paymentMethodDescriptionFactory;
        this.orderManagementApi = orderManagementApi;
        this.paymentMethodHolder = paymentMethodHolder;
        this.authorizationEventResolver = authorizationEventResolver;
        this.orderConverterHolder = orderConverterHolder;
        this.paymentTokenTypeVisitor = paymentTokenTypeVisitor;
        this.orderPaymentResultConverter = orderPaymentResultConverter;
    }

    private PaymentExecutorImpl createExecutor(PaymentToken paymentToken) {
        // Arguments follow the executor's constructor order, not this class's order, and each call
        // creates a fresh executor.
        return new PaymentExecutorImpl(paymentToken, paymentTokenTypeVisitor, paymentMethodHolder, orderManagementApi,
                authorizationEventResolver, paymentMethodDescriptionFactory, orderConverterHolder, eventPoster, orderPaymentResultConverter);
    }

    /**
     * The covariant return type narrows PaymentRequestVisitor's PaymentExecutor to the concrete
     * class.
     */
    @Override
    public final PaymentExecutorImpl visitFinancialProduct(FinancialProduct financialProduct) {
        return createExecutor(financialProduct);
    }

    @Override
    public final PaymentExecutorImpl visitPayByLink(PayByLink payByLink) {
        return createExecutor(payByLink);
    }

    @Override
    public final PaymentExecutorImpl visitCard(SavedCard savedCard) {
        return createExecutor(savedCard);
    }

}
