/*
 * Asks the order service to cancel a payment identified by its id, as a Parcelable request whose
 * only carried data is that id. The OrderService is not parcelled, so StateCopier.inject has to
 * set it before execute runs. execute posts no result and returns normally when a ServerException
 * occurs.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.CancelPaymentParams;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.EqualityUtils;
import com.payu.android.sdk.internal.OrderService;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.rest.request.Request;

public class CancelPaymentRequest implements Request {

    private String paymentId;
    private OrderService client;

    public CancelPaymentRequest(String id) {
        paymentId = id;
    }

    /**
     * Used by CREATOR; it reads back the id that writeToParcel wrote.
     */
    private CancelPaymentRequest(Parcel parcel) {
        paymentId = parcel.readString();
    }

    public static final Parcelable.Creator<CancelPaymentRequest> CREATOR = new Parcelable.Creator<CancelPaymentRequest>() {

        @Override
        public CancelPaymentRequest createFromParcel(Parcel parcel) {
            return new CancelPaymentRequest(parcel);
        }

        @Override
        public CancelPaymentRequest[] newArray(int i) {
            return new CancelPaymentRequest[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(paymentId);
    }

    /**
     * Two requests are equal only when they are of exactly the same class and their payment ids
     * match. hashCode uses the same id, so the two methods stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        CancelPaymentRequest that;
        if (this == o) {
            return true;
        }
        if (o != null && getClass() == o.getClass()) {
            that = (CancelPaymentRequest) o;
            return EqualityUtils.equal(paymentId, that.paymentId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return EqualityUtils.hash(paymentId);
    }

    @Override
    public void execute() throws RequestException {
        try {
            // The id is wrapped in CancelPaymentParams and sent through cancelOrder; nothing from
            // the call is returned or posted.
            CancelPaymentParams params = new CancelPaymentParams(paymentId);
            client.cancelOrder(params);
        } catch (ServerException e) {
            // a failed cancellation is ignored
        }
    }

    /**
     * Copies one shared OrderService into each request it injects; passing another Request type
     * fails at the cast.
     */
    public static final class StateCopier implements RequestInjector<CancelPaymentRequest> {

        OrderService client;

        public StateCopier(OrderService client) {
            this.client = client;
        }

        @Override
        public void inject(Request request) {
            CancelPaymentRequest cancelPayment = (CancelPaymentRequest) request;
            cancelPayment.client = client;
        }
    }
}
