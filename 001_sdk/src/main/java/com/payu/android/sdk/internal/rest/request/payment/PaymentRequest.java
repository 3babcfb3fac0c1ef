/*
 * Pays an order with the payment method selected from the user's cards and reports the result as
 * events. Only the Order is parcelled. The event dispatcher, selection executor, card service and
 * method store come from StateCopier.inject and must be set before execute. execute asks the
 * selection executor for a method given the cards, resolves it against the store to a processor
 * and hands the order to it. With no selection it posts a PaymentFailedEvent, and a
 * ServerException is rethrown with a PaymentFailedEvent attached.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.Executor;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.EqualityUtils;
import com.payu.android.sdk.internal.OptionalResult;
import com.payu.android.sdk.internal.PaymentMethod;
import com.payu.android.sdk.internal.PaymentMethodStore;
import com.payu.android.sdk.internal.PaymentProcessor;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.EventRequestException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.model.Order;

public class PaymentRequest implements Request {

    private Order order;
    private EventDispatcher eventBus;
    private PaymentMethodStore paymentMethodStore;
    private Executor paymentMethodSelection;
    private CardService paymentMethodChangedListener;

    public PaymentRequest(Order order) {
        this.order = order;
    }

    public PaymentRequest(Parcel parcel) {
        // The Order is restored with its own class loader, matching the writeParcelable call in
        // writeToParcel.
        order = parcel.readParcelable(Order.class.getClassLoader());
    }

    public static final Parcelable.Creator<PaymentRequest> CREATOR =
            new Parcelable.Creator<PaymentRequest>() {
        @Override
        public PaymentRequest createFromParcel(Parcel parcel) {
            return new PaymentRequest(parcel);
        }

        @Override
        public PaymentRequest[] newArray(int i) {
            return new PaymentRequest[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(order, i);
    }

    /**
     * Equality and hashCode depend only on the order.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && getClass() == o.getClass()) {
            final PaymentRequest that = (PaymentRequest) o;
            return EqualityUtils.equal(order, that.order);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return EqualityUtils.hash(order);
    }

    @Override
    public void execute() throws RequestException {
        try {
            // The cards returned by paymentMethodChangedListener are the input from which
            // paymentMethodSelection picks; an absent result means no method is selected.
            final OptionalResult<PaymentMethod> selectedPaymentMethod =
                    paymentMethodSelection.execute(paymentMethodChangedListener.getCards());
            if (selectedPaymentMethod.isPresent()) {
                // resolve may return null. In that case no payment is attempted, but the change
                // event below is still posted.
                final PaymentProcessor paymentMethodToProcessPayment =
                        selectedPaymentMethod.get().resolve(paymentMethodStore);

                if (paymentMethodToProcessPayment != null) {
                    paymentMethodToProcessPayment.pay(order);
                }

                // Posted whenever a method was selected, whether or not a processor was found,
                // once pay has returned.
                eventBus.post(new SelectedPaymentMethodChangedEvent());
            } else {
                // This failure carries ERROR_PAYMENT_METHOD_IS_NOT_SELECTED, unlike the server
                // failure below, whose PaymentFailedEvent is built with no error argument.
                eventBus.post(
                        new PaymentFailedEvent(
                                PaymentFailedEvent.PaymentError.ERROR_PAYMENT_METHOD_IS_NOT_SELECTED));
            }
        } catch (ServerException e) {
            // The exception reaches the caller wrapped together with the failure event to deliver.
            throw new EventRequestException(e, new PaymentFailedEvent());
        }
    }

    /**
     * Supplies the same four collaborators to every request it injects; a non-PaymentRequest
     * argument fails at the cast in inject.
     */
    public static final class StateCopier
            implements RequestInjector<PaymentRequest> {

        private final EventDispatcher eventBus;
        private final Executor paymentMethodSelection;
        private final CardService paymentMethodChangedListener;
        private final PaymentMethodStore paymentMethodStore;

        public StateCopier(EventDispatcher eventBus,
                           Executor paymentMethodSelection,
                           CardService paymentMethodChangedListener,
                           PaymentMethodStore paymentMethodStore) {
            this.paymentMethodSelection = paymentMethodSelection;
            this.paymentMethodChangedListener = paymentMethodChangedListener;
            this.paymentMethodStore = paymentMethodStore;
            this.eventBus = eventBus;
        }

        @Override
        public void inject(Request request) {
            PaymentRequest paymentRequest = (PaymentRequest) request;
            paymentRequest.eventBus = eventBus;
            paymentRequest.paymentMethodStore = paymentMethodStore;
            paymentRequest.paymentMethodSelection = paymentMethodSelection;
            paymentRequest.paymentMethodChangedListener =
                    paymentMethodChangedListener;
        }
    }
}
