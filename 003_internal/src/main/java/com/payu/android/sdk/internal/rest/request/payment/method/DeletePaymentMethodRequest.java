/*
 * Deletes one stored payment method by id and reports the result through events. execute sends a
 * DeletePaymentMethodCommand, then compares the id with the stored selected method. When they
 * match, it posts SelectedPaymentMethodChangedEvent before the success event. Only the id is
 * parcelled; the service, selection manager and buses are set by
 * DeletePaymentMethodRequestInjector.handle, which must run before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiError;
import com.payu.android.sdk.internal.DeletePaymentMethodCommand;
import com.payu.android.sdk.internal.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.DeletePaymentMethodSucceededEvent;
import com.payu.android.sdk.internal.EventedRequestException;
import com.payu.android.sdk.internal.PaymentMethodsApi;
import com.payu.android.sdk.internal.PaymentMethodsClient;
import com.payu.android.sdk.internal.RequestExecutionException;
import com.payu.android.sdk.internal.RequestHandler;
import com.payu.android.sdk.internal.errorEventBus;
import com.payu.android.sdk.internal.eventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class DeletePaymentMethodRequest implements Request {

    private PaymentMethodsApi paymentService;
    private PaymentMethodsClient selectedMethodManager;
    private eventBus eventBus;
    private String paymentMethodId;
    private errorEventBus errorEventBus;

    /**
     * The id is not null-checked; it goes straight into the command and into the parcel.
     */
    public DeletePaymentMethodRequest(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    @Override
    public final void execute() throws RequestExecutionException {
        try {
            DeletePaymentMethodCommand command = new DeletePaymentMethodCommand(paymentMethodId);
            // An ApiError thrown here skips both the selection check and the success event.
            paymentService.deletePaymentMethod(command);
            // Deleting the currently selected method changes the selection
            if (selectedMethodManager.isSelected((String) selectedMethodManager.selectedMethodStorage.load().getValue(), paymentMethodId)) {
                // This event goes to the error bus, not to the bus that carries the success event.
                errorEventBus.post(new SelectedPaymentMethodChangedEvent());
            }
            // The success event is posted after the selection check, so listeners on both buses
            // see the selection change first.
            DeletePaymentMethodSucceededEvent event = new DeletePaymentMethodSucceededEvent();
            eventBus.post(event);
        } catch (ApiError e) {
            // An ApiError is rethrown with a DeletePaymentMethodFailedEvent attached, so the
            // failure reaches callers through the exception.
            throw new EventedRequestException(e, new DeletePaymentMethodFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is the only state written; CREATOR reads it back and passes it to the public
        // constructor.
        dest.writeString(paymentMethodId);
    }

    /**
     * Shares one set of service instances across every DeletePaymentMethodRequest by writing them
     * into the request's private fields.
     */
    public static final class DeletePaymentMethodRequestInjector implements RequestHandler<DeletePaymentMethodRequest> {

        private PaymentMethodsApi paymentService;
        private PaymentMethodsClient selectedMethodManager;
        private eventBus eventBus;
        private errorEventBus errorEventBus;

        public DeletePaymentMethodRequestInjector(PaymentMethodsApi paymentService, PaymentMethodsClient selectedMethodManager, eventBus eventBus, errorEventBus errorEventBus) {
            this.paymentService = paymentService;
            this.selectedMethodManager = selectedMethodManager;
            this.eventBus = eventBus;
            this.errorEventBus = errorEventBus;
        }

        @Override
        public final void handle(Request request) {
            DeletePaymentMethodRequest deletePaymentMethodRequest = (DeletePaymentMethodRequest) request;
            deletePaymentMethodRequest.paymentService = this.paymentService;
            deletePaymentMethodRequest.eventBus = this.eventBus;
            deletePaymentMethodRequest.selectedMethodManager = this.selectedMethodManager;
            deletePaymentMethodRequest.errorEventBus = errorEventBus;
        }
    }

    public static final Creator<DeletePaymentMethodRequest> CREATOR = new Creator<DeletePaymentMethodRequest>() {
        @Override
        public DeletePaymentMethodRequest createFromParcel(Parcel in) {
            return new DeletePaymentMethodRequest(in.readString());
        }

        @Override
        public DeletePaymentMethodRequest[] newArray(int size) {
            return new DeletePaymentMethodRequest[size];
        }
    };
}
