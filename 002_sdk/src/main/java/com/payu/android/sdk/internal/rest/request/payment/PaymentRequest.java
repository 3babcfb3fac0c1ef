/*
 * Starts paying an order with the payment method the user has selected. send fetches the user's
 * payment methods and lets a TokenSelector pick one. It hands the order to the executor that the
 * picked token yields for the visitor, then posts SelectedPaymentMethodChangedEvent, or a failure
 * event when nothing is selected. Only the order is parceled, so the injector must set the four
 * collaborators before every send.
 */
package com.payu.android.sdk.internal.rest.request.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PayMethodApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PaymentExecutor;
import com.payu.android.sdk.internal.PaymentRequestVisitor;
import com.payu.android.sdk.internal.PaymentMethods;
import com.payu.android.sdk.internal.PaymentToken;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.TokenSelector;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.model.Order;

import java.util.List;

public class PaymentRequest implements Request {

    private Order order;
    /**
     * Visitor passed to the chosen token's accept to obtain its PaymentExecutor.
     */
    private PaymentRequestVisitor paymentMethodType;
    private PayMethodApi selectionProvider;
    private TokenSelector selectionFinder;
    private OneTimeEventPoster eventPoster;

    public PaymentRequest(Order order) {
        this.order = order;
    }

    public PaymentRequest(Parcel in) {
        order = in.readParcelable(Order.class.getClassLoader());
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // getCards is called on every send, so the selection is made from the list returned at
            // that moment.
            final PaymentMethods existingPaymentMethods = selectionProvider.getCards();
            final Optional<PaymentToken> selectedCardSelector = selectionFinder.select(existingPaymentMethods);

            if (selectedCardSelector.isPresent()) {
                final PaymentToken paymentToken = selectedCardSelector.get();
                // accept hands the token to the visitor. A null executor skips execution, yet the
                // event below is still posted.
                final PaymentExecutor paymentExecutor = paymentToken.accept(paymentMethodType);
                if (paymentExecutor != null) {
                    paymentExecutor.execute(order);
                }
                // Posted whether or not an executor ran, as long as a token was selected.
                eventPoster.postOneTime(new SelectedPaymentMethodChangedEvent());
            } else {
                // An empty Optional from the selector ends here with
                // ERROR_PAYMENT_METHOD_IS_NOT_SELECTED, and no call past getCards is made.
                eventPoster.postOneTime(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.ERROR_PAYMENT_METHOD_IS_NOT_SELECTED));
            }
        } catch (RetrofitError apiError) {
            // Covers REST failures from getCards and from the executor alike, wrapping them with a
            // PaymentFailedEvent built by its no-argument constructor.
            throw new PaymentErrorEvent(apiError, new PaymentFailedEvent());
        }
    }

    /**
     * Equal when the orders are equal per Order.equals; the collaborators are not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentRequest that = (PaymentRequest) o;
        return Objects.equal(order, that.order);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(order);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(order, flags);
    }

    public static final Parcelable.Creator<PaymentRequest> CREATOR = new Parcelable.Creator<PaymentRequest>() {
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    public static final class PaymentRequestInjector implements RequestInjector<PaymentRequest> {

        private final TokenSelector selectionFinder;
        private final PayMethodApi selectionProvider;
        private final PaymentRequestVisitor paymentMethodType;
        private final OneTimeEventPoster eventPoster;

        public PaymentRequestInjector(OneTimeEventPoster eventPoster,
                                      TokenSelector selectionFinder,
                                      PayMethodApi selectionProvider,
                                      PaymentRequestVisitor paymentMethodType) {
            this.selectionFinder = selectionFinder;
            this.selectionProvider = selectionProvider;
            this.paymentMethodType = paymentMethodType;
            this.eventPoster = eventPoster;
        }

        @Override
        public final void inject(Request request) {
            // Unchecked cast: an argument that is not a PaymentRequest throws ClassCastException.
            PaymentRequest paymentRequest = (PaymentRequest) request;
            paymentRequest.eventPoster = eventPoster;
            paymentRequest.paymentMethodType = paymentMethodType;
            paymentRequest.selectionFinder = selectionFinder;
            paymentRequest.selectionProvider = selectionProvider;
        }
    }
}
