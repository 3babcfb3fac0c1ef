/*
 * Fetches the account's payment methods and posts them in three forms in one
 * RetrievePaymentMethodsSucceededEvent. The forms are the full list minus excluded methods, the
 * pay-by-link subset filtered by visibility, and the list as mapped by the filter context's result
 * mapper. The exclusion list is read once from the context's exclusion store and shared by both
 * predicates. The request has no state of its own, so parcelling writes nothing and unparcelling
 * yields a fresh instance. Its service, bus and filter context come from
 * RetrievePaymentMethodsRequestInjector.handle, which must run before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiError;
import com.payu.android.sdk.internal.EventedRequestException;
import com.payu.android.sdk.internal.ExcludedMethodPredicate;
import com.payu.android.sdk.internal.FilteredIterable;
import com.payu.android.sdk.internal.FluentIterable;
import com.payu.android.sdk.internal.PayByLinkMethod;
import com.payu.android.sdk.internal.PaymentMethodFilterContext;
import com.payu.android.sdk.internal.PaymentMethodsApi;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.ReadOnlyList;
import com.payu.android.sdk.internal.RequestExecutionException;
import com.payu.android.sdk.internal.RequestHandler;
import com.payu.android.sdk.internal.RetrievePaymentMethodsFailedEvent;
import com.payu.android.sdk.internal.RetrievePaymentMethodsSucceededEvent;
import com.payu.android.sdk.internal.VisibilityPredicate;
import com.payu.android.sdk.internal.eventBus;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.List;

public class RetrievePaymentMethodsRequest implements Request {

    private eventBus eventBus;
    private PaymentMethodsApi paymentService;
    private PaymentMethodFilterContext transformer;

    @Override
    public final void execute() throws RequestExecutionException {
        try {
            // Fetched once; all three lists in the event are derived from this same list.
            List paymentMethods = paymentService.fetchPaymentMethods().getPaymentMethods();
            // Read once here so the exclusion predicate and the visibility predicate judge against
            // the same exclusions.
            List excludedMethods = transformer.exclusionStore.read();
            // The full list keeps every method that ExcludedMethodPredicate accepts when given the
            // context and the exclusion list.
            ReadOnlyList allPaymentMethods = ReadOnlyList.copyOf(
                    FluentIterable.from(paymentMethods).filter(new ExcludedMethodPredicate(transformer, excludedMethods)).iterable);
            // Only pay-by-link methods are taken into the visible external list
            Iterable allMethodsIterable = FluentIterable.from(paymentMethods).iterable;
            Preconditions.checkNotNull(allMethodsIterable);
            Preconditions.checkNotNull(PayByLinkMethod.class);
            // The PayByLinkMethod class passed to FilteredIterable picks the subset, and
            // VisibilityPredicate then filters it with the same context and exclusions.
            ReadOnlyList visibleExternalPaymentMethods = ReadOnlyList.copyOf(
                    FluentIterable.from(new FilteredIterable(allMethodsIterable, PayByLinkMethod.class))
                            .filter(new VisibilityPredicate(transformer, excludedMethods)).iterable);
            // The mapper receives the unfiltered list, so neither predicate applies to this third
            // list.
            List mappedPaymentMethods = transformer.resultMapper.map(paymentMethods);
            eventBus.post(
                    new RetrievePaymentMethodsSucceededEvent(
                            allPaymentMethods,
                            visibleExternalPaymentMethods,
                            mappedPaymentMethods));
        } catch (ApiError e) {
            // An ApiError from the fetch or the store read is rethrown with a
            // RetrievePaymentMethodsFailedEvent attached.
            throw new EventedRequestException(e, new RetrievePaymentMethodsFailedEvent());
        }
    }

    /**
     * Shares one eventBus, service and filter context across every RetrievePaymentMethodsRequest
     * by writing them into the request's private fields.
     */
    public static final class RetrievePaymentMethodsRequestInjector implements RequestHandler<RetrievePaymentMethodsRequest> {
        private eventBus eventBus;
        private PaymentMethodsApi paymentService;
        private PaymentMethodFilterContext transformer;

        public RetrievePaymentMethodsRequestInjector(PaymentMethodsApi paymentService,
                                                     eventBus eventBus,
                                                     PaymentMethodFilterContext transformer) {
            this.eventBus = eventBus;
            this.paymentService = paymentService;
            this.transformer = transformer;
        }

        @Override
        public final void handle(Request request) {
            RetrievePaymentMethodsRequest retrievePaymentMethodsRequest = (RetrievePaymentMethodsRequest) request;
            retrievePaymentMethodsRequest.eventBus = this.eventBus;
            retrievePaymentMethodsRequest.paymentService = this.paymentService;
            retrievePaymentMethodsRequest.transformer = this.transformer;
        }
    }

    /**
     * Nothing is written because the request carries no per-instance data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RetrievePaymentMethodsRequest> CREATOR = new Creator<RetrievePaymentMethodsRequest>() {
        @Override
        public RetrievePaymentMethodsRequest createFromParcel(Parcel in) {
            // Ignores the parcel and returns a new instance whose service fields are still unset.
            return new RetrievePaymentMethodsRequest();
        }

        @Override
        public RetrievePaymentMethodsRequest[] newArray(int size) {
            return new RetrievePaymentMethodsRequest[size];
        }
    };
}
