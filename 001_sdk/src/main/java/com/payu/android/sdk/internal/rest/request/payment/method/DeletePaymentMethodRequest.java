/*
 * Deletes one payment method by id through the card service and then announces the outcome. After
 * a successful delete it compares the stored selection with the deleted id. When they match, it
 * posts SelectedPaymentMethodChangedEvent on failureBus. A PaymentMethodDeletedEvent on eventBus
 * follows in every successful case. Only the id is parcelled, so RequestInitializer must inject
 * the services before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.PaymentMethodDeletedEvent;
import com.payu.android.sdk.internal.PaymentMethodDeleteFailedEvent;
import com.payu.android.sdk.internal.PaymentMethodDeleteRequest;
import com.payu.android.sdk.internal.PaymentMethodSelector;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class DeletePaymentMethodRequest
        implements Request {

    public static final Creator<DeletePaymentMethodRequest> CREATOR = new Creator<DeletePaymentMethodRequest>() {

        @Override
        public DeletePaymentMethodRequest[] newArray(int size) {
            return new DeletePaymentMethodRequest[size];
        }

        @Override
        public DeletePaymentMethodRequest createFromParcel(Parcel source) {
            // The id is the only parcelled value and goes straight into the public constructor.
            return new DeletePaymentMethodRequest(source.readString());
        }
    };

    private String paymentMethodId;

    private EventBus eventBus;

    private CardService client;

    private PaymentMethodSelector selectionStore;

    private EventDispatcher failureBus;

    /**
     * There is no null check, so a null id is passed on to the delete call unchanged.
     */
    public DeletePaymentMethodRequest(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentMethodId);
    }

    @Override
    public final void execute() throws RequestException {
        try {
            client.deleteCard(new PaymentMethodDeleteRequest(paymentMethodId));
            // Runs only after deleteCard returns, so a failed delete never reaches the selection
            // check. The current selection is read at this point and cast to String before being
            // compared with the deleted id.
            if (selectionStore.checkSelected((String) selectionStore.selection.read().value(), paymentMethodId)) {
                failureBus.post(new SelectedPaymentMethodChangedEvent());
            }
            // Posted after any selection event, on every successful delete.
            eventBus.post(new PaymentMethodDeletedEvent());
        } catch (ServerException e) {
            // A server failure from either the delete or the later steps is wrapped together with
            // a PaymentMethodDeleteFailedEvent.
            throw new RequestException2(e, new PaymentMethodDeleteFailedEvent());
        }
    }

    public static final class RequestInitializer implements MembersInjector<DeletePaymentMethodRequest> {

        private CardService cardService;
        private EventBus eventBus;
        private PaymentMethodSelector selectionStore;
        private EventDispatcher failureBus;

        public RequestInitializer(CardService cardService, PaymentMethodSelector selectionStore,
                                  EventBus eventBus, EventDispatcher failureBus) {
            this.cardService = cardService;
            this.selectionStore = selectionStore;
            this.eventBus = eventBus;
            this.failureBus = failureBus;
        }

        @Override
        public final void injectMembers(Request instance) {
            // The cast means that passing any other Request type throws ClassCastException.
            DeletePaymentMethodRequest request = (DeletePaymentMethodRequest) instance;
            request.client = cardService;
            request.eventBus = eventBus;
            request.selectionStore = selectionStore;
            request.failureBus = failureBus;
        }
    }
}
