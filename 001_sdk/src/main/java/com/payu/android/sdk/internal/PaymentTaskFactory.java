/*
 * Visitor over payment methods that creates a PaymentTask for bank accounts, pay-by-link entries
 * and saved cards alike, passing the same shared collaborators into each task. The visited kind
 * does not change the task type; it matters later, when the task asks TokenTypeVisitor for the pay
 * method type.
 */
package com.payu.android.sdk.internal;

public final class PaymentTaskFactory implements PaymentMethodStore {
    private final ProcessorHolder processorHolder;
    private final OrderService requestFactory;
    private final PaymentMethodHolder methodHolder;
    private final PaymentResponseChain paymentResponseChain;
    private final PaymentMethodFactory methodFactory;
    private final TokenTypeVisitor tokenVisitor;
    private final PaymentResultMapper resultMapper;
    private final EventDispatcher eventBus;

    public PaymentTaskFactory(OrderService requestFactory,
            PaymentMethodHolder methodHolder,
            PaymentResponseChain paymentResponseChain,
            PaymentMethodFactory methodFactory,
            ProcessorHolder processorHolder,
            TokenTypeVisitor tokenVisitor,
            PaymentResultMapper resultMapper,
            EventDispatcher eventBus) {

        this.eventBus = eventBus;
        this.methodFactory = methodFactory;
        this.requestFactory = requestFactory;
        this.methodHolder = methodHolder;
        this.paymentResponseChain = paymentResponseChain;
        this.processorHolder = processorHolder;
        this.tokenVisitor = tokenVisitor;
        this.resultMapper = resultMapper;
    }

    /**
     * Each call returns a new PaymentTask, but all tasks share these collaborators, including the
     * same PaymentMethodHolder, so a later payment overwrites the description an earlier one
     * stored.
     */
    private PaymentTask createTask(TokenizedItem paymentMethod) {
        return new PaymentTask(
                paymentMethod,
                tokenVisitor,
                methodHolder,
                requestFactory,
                paymentResponseChain,
                methodFactory,
                processorHolder,
                eventBus,
                resultMapper
        );
    }

    @Override
    public final Object visitBank(BankAccount paymentMethod) {
        return createTask(paymentMethod);
    }

    @Override
    public final Object visitPbl(StoredCard2 paymentMethod) {
        // StoredCard2 is the pay-by-link case here, matching the PBL mapping in TokenTypeVisitor.
        return createTask(paymentMethod);
    }

    @Override
    public final Object visitCard(SavedCard paymentMethod) {
        return createTask(paymentMethod);
    }
}
