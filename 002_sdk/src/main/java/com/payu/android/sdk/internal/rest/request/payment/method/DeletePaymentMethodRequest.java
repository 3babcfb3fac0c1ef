/*
 * Deletes one stored payment method, named by a token string, through the payment API and reports
 * the outcome on an event bus. The request is built and parcelled with only the token. Its
 * collaborators stay null until an Injector copies them in with inject, which must happen before
 * send. After a successful deletion it posts a selection-changed event when the removed token
 * matches the currently selected method, then posts a success event. A RetrofitError thrown inside
 * send is rethrown as a PaymentErrorEvent carrying a DeletePaymentMethodFailedEvent.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.CardTypeMatcher;
import com.payu.android.sdk.internal.MerchantToken;
import com.payu.android.sdk.internal.PayMethodApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.event.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.event.DeletePaymentMethodSuccessEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

/**
 * Request to delete a payment method
 */

public class DeletePaymentMethodRequest implements Request {

    /**
     * Rebuilds the request from the single string that writeToParcel writes. Read order must match
     * write order. The injected collaborators are not parcelled, so a recreated request needs
     * inject again before send.
     */
    public static final Parcelable.Creator<DeletePaymentMethodRequest> CREATOR = new Parcelable.Creator<DeletePaymentMethodRequest>() {
        @Override
        public DeletePaymentMethodRequest[] newArray(int size) {
            return new DeletePaymentMethodRequest[size];
        }

        @Override
        public DeletePaymentMethodRequest createFromParcel(Parcel source) {
            return new DeletePaymentMethodRequest(source.readString());
        }
    };

    private PayMethodApi paymentApi;
    private CardTypeMatcher selectedMethodChecker;
    private EventBus eventBus;
    private OneTimeEventPoster oneTimePoster;
    /**
     * Merchant token of the method to remove; the same value is compared with the selected method
     * after deletion.
     */
    private String token;

    public DeletePaymentMethodRequest(String tokenToDelete) {
        token = tokenToDelete;
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // Deletion runs first, so if it throws, neither the selection event nor the success
            // event is posted. When nothing is selected, Guava's orNull hands null to matches as
            // the selected method.
            paymentApi.deleteCard(new MerchantToken(token));
            // the deleted method was the selected one, so the selection changes
            if (selectedMethodChecker.matches(
                    selectedMethodChecker.selectedMethodStore.getSelectedMethod().orNull(), token)) {
                oneTimePoster.postOneTime(new SelectedPaymentMethodChangedEvent());
            }
            // Posted after any selection-changed event, so both reach the bus in that order.
            eventBus.post(new DeletePaymentMethodSuccessEvent());
        } catch (RetrofitError apiError) {
            // The failure event carries no token, so listeners learn only that a delete failed.
            throw new PaymentErrorEvent(apiError, new DeletePaymentMethodFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    /**
     * Holds one set of shared collaborators and copies them into each request. The cast in inject
     * throws ClassCastException if it is given any other Request type.
     */
    public static final class Injector implements RequestInjector<DeletePaymentMethodRequest> {

        private PayMethodApi paymentApi;
        private CardTypeMatcher selectedMethodChecker;
        private EventBus eventBus;
        private OneTimeEventPoster oneTimePoster;

        public Injector(PayMethodApi paymentApi, CardTypeMatcher selectedMethodChecker,
                        EventBus eventBus, OneTimeEventPoster oneTimePoster) {
            this.paymentApi = paymentApi;
            this.selectedMethodChecker = selectedMethodChecker;
            this.eventBus = eventBus;
            this.oneTimePoster = oneTimePoster;
        }

        @Override
        public void inject(Request object) {
            DeletePaymentMethodRequest request = (DeletePaymentMethodRequest) object;
            request.paymentApi = paymentApi;
            request.eventBus = eventBus;
            request.selectedMethodChecker = selectedMethodChecker;
            request.oneTimePoster = oneTimePoster;
        }
    }
}
