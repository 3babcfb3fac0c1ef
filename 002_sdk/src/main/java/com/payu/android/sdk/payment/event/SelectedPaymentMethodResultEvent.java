/*
 * Reports whether a payment method is selected and describes it when one is. Instances come from
 * create: a present token is turned into a description by passing the factory to the token's
 * accept method, which gives SUCCESS. An absent token gives NO_SELECTED with a null description.
 */
package com.payu.android.sdk.payment.event;

import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PaymentMethodDescriptionFactory;
import com.payu.android.sdk.internal.PaymentToken;
import com.payu.android.sdk.internal.RuntimeTypeMarker;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;

import org.jetbrains.annotations.NotNull;

/**
 * {@code SelectedPaymentMethodResultEvent} holds information about status and description of selected
 * payment method
 */

@Deprecated
@RuntimeTypeMarker
public class SelectedPaymentMethodResultEvent {

    private PaymentMethodDescription paymentMethodDescription;
    private Status status;

    /**
     * Being protected, this leaves create as the way to build instances outside subclasses.
     */
    protected SelectedPaymentMethodResultEvent(Status status, PaymentMethodDescription paymentMethodDescription) {
        this.paymentMethodDescription = paymentMethodDescription;
        this.status = status;
    }

    public static SelectedPaymentMethodResultEvent create(final @NotNull PaymentMethodDescriptionFactory paymentMethodDescriptionFactory,
                                                          @NotNull Optional<PaymentToken> paymentToken) {
        if (paymentToken.isPresent()) {
            final PaymentMethodDescription paymentMethodDescription = paymentToken.get().accept(paymentMethodDescriptionFactory);
            return new SelectedPaymentMethodResultEvent(Status.SUCCESS, paymentMethodDescription);
        } else {
            return new SelectedPaymentMethodResultEvent(Status.NO_SELECTED, null);
        }
    }

    public PaymentMethodDescription getPaymentMethodDescription() {
        return paymentMethodDescription;
    }


    public Status getStatus() {
        return status;
    }

    /**
     * True only for SUCCESS, which tells callers that the description came from the token, not the
     * null stored for NO_SELECTED.
     */
    public boolean isPaymentMethodSelected() {
        if (Status.SUCCESS == status) {
            return true;
        }
        return false;
    }

    public static enum Status {
        SUCCESS,
        NO_SELECTED

    }


}
