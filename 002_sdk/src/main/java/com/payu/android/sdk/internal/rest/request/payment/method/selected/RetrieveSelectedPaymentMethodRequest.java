/*
 * Finds the payment method currently selected and broadcasts it in several forms. It fetches all
 * methods from the API and lets the TokenSelector pick one as an Optional. When a token is
 * present, its description is stored in the PaymentMethodHolder and a view model is built from the
 * title, subtitle and type visitors plus the description's image URI. It then posts an internal
 * result event with the view model, which is null when nothing is selected, then a public result
 * event, then a presence or absence notification. All collaborators come from the Injector, and
 * nothing is parcelled. A RetrofitError is rethrown as a PaymentErrorEvent with a
 * SelectedPaymentMethodErrorEvent.
 */
package com.payu.android.sdk.internal.rest.request.payment.method.selected;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PayMethodApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PaymentMethodDescriptionFactory;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.PaymentMethodKeys;
import com.payu.android.sdk.internal.PaymentMethods;
import com.payu.android.sdk.internal.PaymentToken;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.TokenSelector;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodErrorEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodInternalResultEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodResultEvent;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

/**
 * Retrieves the selected payment method.
 */

public class RetrieveSelectedPaymentMethodRequest implements Request {

    public static final Parcelable.Creator<RetrieveSelectedPaymentMethodRequest> CREATOR =
            new Parcelable.Creator<RetrieveSelectedPaymentMethodRequest>() {
                @Override
                public RetrieveSelectedPaymentMethodRequest[] newArray(int size) {
                    return new RetrieveSelectedPaymentMethodRequest[size];
                }

                @Override
                public RetrieveSelectedPaymentMethodRequest createFromParcel(Parcel source) {
                    return new RetrieveSelectedPaymentMethodRequest();
                }
            };
    private EventBus eventBus;
    /**
     * Package-visible rather than private; the anonymous Function below reads it when transform
     * runs.
     */
    PaymentMethodDescriptionFactory paymentResultFactory;
    private PaymentMethodHolder paymentMethodStorage;
    private TokenSelector selectedMethodFinder;
    private PayMethodApi paymentApi;
    private PaymentMethodKeys paymentMethodKeys;

    @Override
    public void send() throws RootDetectedException {
        try {
            PaymentMethods cards = paymentApi.getCards();
            // An absent result means no method is selected, and every later branch keys on this.
            final Optional<PaymentToken> paymentToken = selectedMethodFinder.select(cards);
            // Guava's transform calls the function only when the token is present, so an absent
            // token gives an absent description. Guava also throws if the function returns null.
            Optional<PaymentMethodDescription> description = paymentToken
                    .transform(new Function<PaymentToken, PaymentMethodDescription>() {
                        @Override
                        public PaymentMethodDescription apply(PaymentToken input) {
                            return input.accept(paymentResultFactory);
                        }
                    });

            if (paymentToken.isPresent()) {
                // The holder is written only when a token exists; with none selected, this method
                // leaves it untouched.
                paymentMethodStorage
                        .setDescription(paymentToken.get().accept(paymentResultFactory));
            }

            // Stays null when nothing is selected, and that null is what the internal event
            // carries.
            PaymentMethodViewModel paymentMethodViewModel = null;
            // Because description comes from transforming paymentToken, it is present exactly when
            // the token is, so this reduces to token presence.
            if (paymentToken.isPresent() && description.isPresent()) {
                PaymentToken selectedToken = paymentToken.get();
                Preconditions.checkNotNull(selectedToken, "paymentMethodDescription cannot be null");
                // The visitors supply title, subtitle and type, and the image comes from the
                // description. The type result is unboxed with intValue, which would throw if the
                // visitor returned null.
                paymentMethodViewModel = new PaymentMethodViewModel(
                        selectedToken.accept(paymentMethodKeys.titleVisitor),
                        selectedToken.accept(paymentMethodKeys.subtitleVisitor),
                        description.get().getImageUri(),
                        selectedToken.accept(paymentMethodKeys.typeVisitor).intValue());
            }
            // The internal event is posted before the public one, so listeners on this bus see
            // them in that order.
            eventBus.post(new SelectedPaymentMethodInternalResultEvent(paymentMethodViewModel));
            // create gets the raw Optional and the factory, so it handles the absent case itself
            // rather than receiving a null.
            eventBus.post(SelectedPaymentMethodResultEvent.create(paymentResultFactory, paymentToken));
            // The merchant is also told whether any method is selected, also when it registers
            // later.
            PaymentMethodPresenceNotifier presenceNotifier = new PaymentMethodPresenceNotifier();
            // Exactly one of the two notifications is sent on each successful send.
            if (paymentToken.isPresent()) {
                presenceNotifier.sendPresentPaymentMethodEvent();
            } else {
                presenceNotifier.sendAbsentPaymentMethodEvent();
            }
        } catch (RetrofitError apiError) {
            // If getCards fails, nothing has been stored or posted before this wrap.
            throw new PaymentErrorEvent(apiError, new SelectedPaymentMethodErrorEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * Copies the six shared collaborators into each request. The cast throws ClassCastException
     * for any other Request type.
     */
    public static final class Injector implements RequestInjector<RetrieveSelectedPaymentMethodRequest> {

        private EventBus eventBus;
        private PaymentMethodDescriptionFactory paymentResultFactory;
        private PaymentMethodHolder paymentMethodStorage;
        private TokenSelector selectedMethodFinder;
        private PayMethodApi paymentApi;
        private PaymentMethodKeys paymentMethodKeys;

        public Injector(EventBus eventBus,
                        PaymentMethodDescriptionFactory paymentResultFactory,
                        PaymentMethodHolder paymentMethodStorage,
                        TokenSelector selectedMethodFinder,
                        PayMethodApi paymentApi, PaymentMethodKeys paymentMethodKeys) {
            this.eventBus = eventBus;
            this.paymentResultFactory = paymentResultFactory;
            this.paymentMethodStorage = paymentMethodStorage;
            this.selectedMethodFinder = selectedMethodFinder;
            this.paymentApi = paymentApi;
            this.paymentMethodKeys = paymentMethodKeys;
        }

        @Override
        public void inject(Request object) {
            RetrieveSelectedPaymentMethodRequest requestClass =
                    (RetrieveSelectedPaymentMethodRequest) object;
            requestClass.eventBus = eventBus;
            requestClass.paymentResultFactory = paymentResultFactory;
            requestClass.paymentMethodStorage = paymentMethodStorage;
            requestClass.selectedMethodFinder = selectedMethodFinder;
            requestClass.paymentApi = paymentApi;
            requestClass.paymentMethodKeys = paymentMethodKeys;
        }
    }
}
