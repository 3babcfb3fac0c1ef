package com.payu.android.sdk.internal;

/**
 * Posts the event the visitor gives for a success, an error or a cancel; when the application
 * could not do the payment, the action runs instead.
 */
public final class PaymentResultAcceptor implements PaymentResultVisitor<Void> {

    private final PaymentEventVisitor eventVisitor;
    private final EventDispatcher eventDispatcher;
    private final Action cantDoAction;

    public PaymentResultAcceptor(PaymentEventVisitor eventVisitor, EventDispatcher eventDispatcher, Action cantDoAction) {
        this.eventVisitor = eventVisitor;
        this.eventDispatcher = eventDispatcher;
        this.cantDoAction = cantDoAction;
    }

    @Override
    public Void onSuccess() {
        eventDispatcher.post(eventVisitor.onSuccess());
        return null;
    }

    @Override
    public Void onError() {
        eventDispatcher.post(eventVisitor.onError());
        return null;
    }

    @Override
    public Void onCancel() {
        eventDispatcher.post(eventVisitor.onCancel());
        return null;
    }

    @Override
    public Void onCantDo() {
        cantDoAction.perform();
        return null;
    }

    public interface Action {
        void perform();
    }
}
