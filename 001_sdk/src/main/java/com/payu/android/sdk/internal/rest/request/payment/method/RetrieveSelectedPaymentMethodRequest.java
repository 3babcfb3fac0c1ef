/*
 * Loads the selected payment method and reports it three ways: execute asks PaymentMethodService
 * for an optional source, passes its description to PaymentMethodResultHandler, then posts an
 * internal event with a view model and a public result event on the EventBus. When no method is
 * selected, the handler is skipped and the internal event carries a null view model. A
 * RestException is rethrown as RequestFailureException carrying SelectedPaymentMethodErrorEvent.
 * Dependencies are not parceled, so RetrieveSelectedPaymentMethodRequestInitializer.copyTo must
 * fill them before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.EventBus;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.payu.android.sdk.internal.PaymentMethodKeys;
import com.payu.android.sdk.internal.PaymentMethodRequestParams;
import com.payu.android.sdk.internal.PaymentMethodResultHandler;
import com.payu.android.sdk.internal.PaymentMethodService;
import com.payu.android.sdk.internal.PaymentMethodSource;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestFailureException;
import com.payu.android.sdk.internal.RequestPopulator;
import com.payu.android.sdk.internal.RestException;
import com.payu.android.sdk.internal.SelectedPaymentMethodHolder;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodErrorEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodInternalResultEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodResultEvent;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.model.PaymentMethodViewModel;

public class RetrieveSelectedPaymentMethodRequest implements Request {

    private PaymentMethodService paymentMethodService;
    private PaymentMethodRequestParams requestParams;
    /**
     * Key passed to PaymentMethodSource.get to pick the description out of a fetched source; the
     * same holder is also given to the public result event.
     */
    SelectedPaymentMethodHolder selectedMethodHolder;
    private PaymentMethodKeys paymentMethodKeys;
    private PaymentMethodResultHandler resultHandler;
    private EventBus eventBus;

    @Override
    public final void execute() throws RequestException {
        try {
            // Request parameters are built anew by create() on each execute call.
            Optional<PaymentMethodSource> source = paymentMethodService.fetchSelectedPaymentMethod(requestParams.create());
            // Guava's transform maps only a present source and leaves an absent one absent; it
            // throws NullPointerException if get returns null, and that exception is not caught
            // below.
            Optional<PaymentMethodDescription> description = source.transform(new Function<PaymentMethodSource, PaymentMethodDescription>() {
                        @Override
                        public PaymentMethodDescription apply(PaymentMethodSource input) {
                            return input.get(selectedMethodHolder);
                        }
                    }
            );
            // The handler runs before either event is posted, so it sees the loaded method first.
            notifyPaymentMethodLoaded(source);
            PaymentMethodViewModel viewModel = createViewModel(source, description);
            eventBus.post(new SelectedPaymentMethodInternalResultEvent(viewModel));
            // The public event gets the raw optional source and the holder, not the view model, so
            // it is posted even when nothing is selected.
            eventBus.post(SelectedPaymentMethodResultEvent.create(selectedMethodHolder, source));
        } catch (RestException cause) {
            // Only RestException is converted; the failure exception carries the error event to
            // whatever handles it.
            throw new RequestFailureException(cause, new SelectedPaymentMethodErrorEvent());
        }
    }

    private void notifyPaymentMethodLoaded(Optional<PaymentMethodSource> source) {
        if (source.isPresent()) {
            // Calls get with the same holder again rather than reusing the transformed
            // description.
            resultHandler.handle(source.get().get(selectedMethodHolder));
        }
    }

    private PaymentMethodViewModel createViewModel(Optional<PaymentMethodSource> source, final Optional<PaymentMethodDescription> description) {
        PaymentMethodViewModel viewModel = null;
        // The description is present only when the source is, since it came from transforming the
        // source; when either is absent the method returns null.
        if (source.isPresent() && description.isPresent()) {
            PaymentMethodSource paymentMethodSource = source.get();
            PaymentMethodDescription paymentMethodDescription = description.get();
            Preconditions.checkNotNull(paymentMethodSource, "paymentMethodDescription cannot be null");
            // Name and value come from the source under the configured keys, the image from the
            // description, and the type value is narrowed with intValue().
            viewModel = new PaymentMethodViewModel(paymentMethodSource.get(paymentMethodKeys.nameKey),
                    paymentMethodSource.get(paymentMethodKeys.valueKey),
                    paymentMethodDescription.getImageUri(),
                    paymentMethodSource.get(paymentMethodKeys.typeKey).intValue());
        }

        return viewModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RetrieveSelectedPaymentMethodRequest> CREATOR = new Parcelable.Creator<RetrieveSelectedPaymentMethodRequest>() {

        @Override
        public final RetrieveSelectedPaymentMethodRequest createFromParcel(Parcel source) {
            return new RetrieveSelectedPaymentMethodRequest();
        }

        @Override
        public final RetrieveSelectedPaymentMethodRequest[] newArray(int size) {
            return new RetrieveSelectedPaymentMethodRequest[size];
        }
    };

    /**
     * Holds the six dependencies and assigns them onto a request in copyTo, overwriting whatever
     * it held.
     */
    public static final class RetrieveSelectedPaymentMethodRequestInitializer implements RequestPopulator<RetrieveSelectedPaymentMethodRequest> {
        private EventBus eventBus;
        private SelectedPaymentMethodHolder selectedMethodHolder;
        private PaymentMethodResultHandler resultHandler;
        private PaymentMethodService paymentMethodService;
        private PaymentMethodRequestParams requestParams;
        private PaymentMethodKeys paymentMethodKeys;

        public RetrieveSelectedPaymentMethodRequestInitializer(EventBus eventBus,
                                                               SelectedPaymentMethodHolder selectedMethodHolder,
                                                               PaymentMethodResultHandler resultHandler,
                                                               PaymentMethodService paymentMethodService,
                                                               PaymentMethodRequestParams requestParams,
                                                               PaymentMethodKeys paymentMethodKeys) {
            this.eventBus = eventBus;
            this.selectedMethodHolder = selectedMethodHolder;
            this.resultHandler = resultHandler;
            this.paymentMethodService = paymentMethodService;
            this.requestParams = requestParams;
            this.paymentMethodKeys = paymentMethodKeys;
        }

        @Override
        public final void copyTo(RetrieveSelectedPaymentMethodRequest request) {
            request.eventBus = this.eventBus;
            request.selectedMethodHolder = this.selectedMethodHolder;
            request.resultHandler = this.resultHandler;
            request.paymentMethodService = this.paymentMethodService;
            request.requestParams = this.requestParams;
            request.paymentMethodKeys = this.paymentMethodKeys;
        }
    }
}
