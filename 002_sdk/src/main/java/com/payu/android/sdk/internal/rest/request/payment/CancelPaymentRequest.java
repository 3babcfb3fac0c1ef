/*
 * Cancels a payment on the server by its id and ignores any REST failure, so callers get no signal
 * of the outcome. Only paymentId is carried across parcels. The client comes from the nested
 * injector, which must run before send, both after construction and after unparceling, because
 * neither constructor sets it.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.OrderManagementApi;
import com.payu.android.sdk.internal.PaymentId;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.rest.request.Request;

public class CancelPaymentRequest implements Request {

    private String paymentId;
    /**
     * Null until CancelPaymentRequestInjector.inject sets it; the parcel holds only paymentId.
     */
    private OrderManagementApi restClient;

    public CancelPaymentRequest(String paymentId) {
        this.paymentId = paymentId;
    }

    private CancelPaymentRequest(Parcel in) {
        paymentId = in.readString();
    }

    /**
     * Wraps the id in a PaymentId and calls cancelOrder. A RetrofitError is swallowed, so a failed
     * call ends just like a successful one, while other runtime exceptions still propagate.
     */
    @Override
    public void send() throws RootDetectedException {
        try {
            restClient.cancelOrder(new PaymentId(paymentId));
        } catch (RetrofitError apiError) {
            // ignore
        }
    }

    /**
     * Two requests are equal when their payment ids are equal, null included, whatever client
     * either one holds.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CancelPaymentRequest that = (CancelPaymentRequest) o;
        return Objects.equal(paymentId, that.paymentId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paymentId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(paymentId);
    }

    public static final Parcelable.Creator<CancelPaymentRequest> CREATOR = new Parcelable.Creator<CancelPaymentRequest>() {
        public CancelPaymentRequest createFromParcel(Parcel in) {
            return new CancelPaymentRequest(in);
        }

        public CancelPaymentRequest[] newArray(int size) {
            return new CancelPaymentRequest[size];
        }
    };

    public static final class CancelPaymentRequestInjector implements RequestInjector<CancelPaymentRequest> {

        OrderManagementApi restClient;

        public CancelPaymentRequestInjector(OrderManagementApi restClient) {
            this.restClient = restClient;
        }

        /**
         * Casts without a check, so passing any other Request type throws ClassCastException.
         */
        @Override
        public final void inject(Request request) {
            CancelPaymentRequest cancelPaymentRequest = (CancelPaymentRequest) request;
            cancelPaymentRequest.restClient = restClient;
        }
    }
}
