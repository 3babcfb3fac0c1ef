/*
 * Resolves the payment method the user has selected and announces it on the event bus. execute
 * builds request params, has the executor turn them into an optional tokenized item, and stores
 * that item's description in the shared PaymentMethodHolder. It then posts two result events, an
 * internal one and a public one. The request carries no parcelled state. Its six collaborators are
 * set by the nested Injector, which must run before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method.selected;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.Executor;
import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.PaymentMethodFactory;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.PreferenceKeys;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ErrorEventException;
import com.payu.android.sdk.internal.RequestParams;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.TokenizedItem;
import com.payu.android.sdk.internal.Transformer;
import com.payu.android.sdk.internal.Optional;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodErrorEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodInternalResultEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodResultEvent;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

/**
 * Every collaborator field starts out null because no constructor sets them. Calling execute
 * before Injector.inject therefore fails with a NullPointerException at the first call on
 * paramsFactory.
 */
public class RetrieveSelectedPaymentMethodRequest implements Request {

    private EventBus eventBus;
    PaymentMethodFactory paymentMethodFactory;
    private PaymentMethodHolder paymentMethodHolder;
    private Executor executor;
    private CardService paramsFactory;
    private PreferenceKeys preferenceKeys;

    public static final Parcelable.Creator<RetrieveSelectedPaymentMethodRequest> CREATOR = new Parcelable.Creator<RetrieveSelectedPaymentMethodRequest>() {
        public RetrieveSelectedPaymentMethodRequest[] newArray(int size) {
            return new RetrieveSelectedPaymentMethodRequest[size];
        }

        // Unparcelling yields a fresh instance with all collaborators null, matching
        // writeToParcel, which writes nothing. The Injector has to be applied again to the new
        // instance.
        public RetrieveSelectedPaymentMethodRequest createFromParcel(Parcel source) {
            return new RetrieveSelectedPaymentMethodRequest();
        }
    };

    @Override
    public void execute() throws RequestException {
        try {
            RequestParams params = paramsFactory.createParams();
            // An absent tokenized item is a normal outcome, not an error. In that case the holder
            // is left untouched and the view model stays null.
            final Optional<TokenizedItem> tokenizedItemOpt = executor.execute(params);
            // The description is derived only from a present item, using the same
            // paymentMethodFactory that feeds the holder update below.
            final Optional<PaymentMethodDescription> paymentMethodDescriptionOpt = tokenizedItemOpt.transform(new Transformer<TokenizedItem, PaymentMethodDescription>() {
                @Override
                public PaymentMethodDescription transform(TokenizedItem tokenizedItem) {
                    return tokenizedItem.createDescription(paymentMethodFactory);
                }
            });

            // The holder is overwritten only when an item came back. An empty result keeps
            // whatever description the holder already had.
            if (tokenizedItemOpt.isPresent()) {
                TokenizedItem tokenizedItem = tokenizedItemOpt.get();
                paymentMethodHolder.setDescription(tokenizedItem.createDescription(paymentMethodFactory));
            }

            PaymentMethodViewModel method = null;
            // A view model needs both optionals present. Name, value and the integer type are read
            // from the item under the keys held in preferenceKeys, and the image URI comes from
            // the description.
            if (tokenizedItemOpt.isPresent() && paymentMethodDescriptionOpt.isPresent()) {
                TokenizedItem tokenizedItem = tokenizedItemOpt.get();
                PaymentMethodDescription description = paymentMethodDescriptionOpt.get();
                Preconditions.checkNotNull(tokenizedItem, "paymentMethodDescription cannot be null");
                method = new PaymentMethodViewModel(tokenizedItem.get(preferenceKeys.nameKey),
                        tokenizedItem.get(preferenceKeys.valueKey), description.getImageUri(),
                        tokenizedItem.get(preferenceKeys.typeKey).intValue());
            }
            // The internal event is posted first and carries null when nothing is selected. The
            // public event is then built from the raw optional, so subscribers get a result event
            // in both cases.
            eventBus.post(new SelectedPaymentMethodInternalResultEvent(method));
            eventBus.post(SelectedPaymentMethodResultEvent.create(paymentMethodFactory, tokenizedItemOpt));
        } catch (ServerException e) {
            // Only ServerException is translated here, by pairing it with a
            // SelectedPaymentMethodErrorEvent. Runtime exceptions from the other calls propagate
            // unchanged.
            throw new ErrorEventException(e, new SelectedPaymentMethodErrorEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final class Injector implements MembersInjector<RetrieveSelectedPaymentMethodRequest> {

        private EventBus eventBus;
        private PaymentMethodFactory paymentMethodFactory;
        private PaymentMethodHolder paymentMethodHolder;
        private Executor executor;
        private CardService paramsFactory;
        private PreferenceKeys preferenceKeys;

        public Injector(EventBus eventBus, PaymentMethodFactory paymentMethodFactory, PaymentMethodHolder paymentMethodHolder, Executor executor, CardService paramsFactory, PreferenceKeys preferenceKeys) {
            this.eventBus = eventBus;
            this.paymentMethodFactory = paymentMethodFactory;
            this.paymentMethodHolder = paymentMethodHolder;
            this.executor = executor;
            this.paramsFactory = paramsFactory;
            this.preferenceKeys = preferenceKeys;
        }

        @Override
        public void inject(Request request) {
            // The cast throws ClassCastException if any other Request type is passed in.
            RetrieveSelectedPaymentMethodRequest selectedPaymentMethodRequest =
                    (RetrieveSelectedPaymentMethodRequest) request;

            selectedPaymentMethodRequest.eventBus = eventBus;
            selectedPaymentMethodRequest.paymentMethodFactory = paymentMethodFactory;
            selectedPaymentMethodRequest.paymentMethodHolder = paymentMethodHolder;
            selectedPaymentMethodRequest.executor = executor;
            selectedPaymentMethodRequest.paramsFactory = paramsFactory;
            selectedPaymentMethodRequest.preferenceKeys = preferenceKeys;
        }
    }
}
