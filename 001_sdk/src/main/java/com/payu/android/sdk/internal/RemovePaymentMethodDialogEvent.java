package com.payu.android.sdk.internal;

/**
 * Asks the hosting screen to confirm the removal of a payment method (long press, before ICS).
 */
public final class RemovePaymentMethodDialogEvent {
    public final SortableItem paymentMethod;

    public RemovePaymentMethodDialogEvent(SortableItem paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}
