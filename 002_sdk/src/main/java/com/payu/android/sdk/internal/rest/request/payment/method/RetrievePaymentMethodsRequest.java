/*
 * Fetches the user's payment tokens from the API once and posts three lists derived from that one
 * fetch in a single success event. It loads the used pay-by-link list from the processor's card
 * repository. It then builds the tokens accepted by TokenNotFilteredPredicate, the PayByLink
 * instances accepted by PayByLinkNotListedPredicate, and the result of the method filter's
 * filterTokens against new tokens loaded from its storage. The request carries no parcelled state,
 * and its bus, API and processor must be injected before send. A RetrofitError becomes a
 * PaymentErrorEvent with a retrieve-failed event.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PayByLink;
import com.payu.android.sdk.internal.PayByLinkNotListedPredicate;
import com.payu.android.sdk.internal.PayMethodApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PaymentMethodFilter;
import com.payu.android.sdk.internal.TokenNotFilteredPredicate;
import com.payu.android.sdk.internal.PaymentTokenHolder;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveFailedEvent;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveSuccessEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.List;

/**
 * Request used to retrieve payment methods
 */

public class RetrievePaymentMethodsRequest implements Request {

    public static final Parcelable.Creator<RetrievePaymentMethodsRequest> CREATOR = new Parcelable.Creator<RetrievePaymentMethodsRequest>() {
        @Override
        public RetrievePaymentMethodsRequest[] newArray(int size) {
            return new RetrievePaymentMethodsRequest[size];
        }

        @Override
        public RetrievePaymentMethodsRequest createFromParcel(Parcel source) {
            // Nothing is read because nothing is written; dependencies come from inject.
            return new RetrievePaymentMethodsRequest();
        }
    };
    private EventBus eventBus;
    private PayMethodApi paymentApi;
    private PaymentTokenHolder paymentMethodsProcessor;

    @Override
    public void send() throws RootDetectedException {
        try {
            // The one network call; all three lists below are filtered from this same snapshot, so
            // they stay consistent with each other.
            List paymentMethods = paymentApi.getCards().getPaymentTokens();
            // Loaded once and shared by both predicates, so both judge tokens against the same
            // used list.
            List tokenList = paymentMethodsProcessor.cardRepository.loadUsedPblList();
            ImmutableList allMethods = FluentIterable.from(paymentMethods)
                    .filter(new TokenNotFilteredPredicate(paymentMethodsProcessor, tokenList)).toList();
            // filter(PayByLink.class) keeps only elements that are PayByLink instances before the
            // predicate runs. For example, a fetch of two cards and one PayByLink yields at most
            // one element here.
            ImmutableList payByLinks = FluentIterable.from(paymentMethods)
                    .filter(PayByLink.class)
                    .filter(new PayByLinkNotListedPredicate(paymentMethodsProcessor, tokenList)).toList();
            PaymentMethodFilter methodFilter = paymentMethodsProcessor.resultResolver;
            // filterTokens receives the full fetched list, not allMethods, together with the new
            // tokens read from the filter's own storage.
            ImmutableList filteredMethods = methodFilter
                    .filterTokens(paymentMethods, methodFilter.storage.loadNewTokens()).toList();
            // The event takes the lists in the order all, pay-by-link, filtered; swapping
            // arguments would still compile because the lists are raw types.
            eventBus.post(new PaymentMethodListRetrieveSuccessEvent(allMethods, payByLinks, filteredMethods));
        } catch (RetrofitError apiError) {
            throw new PaymentErrorEvent(apiError, new PaymentMethodListRetrieveFailedEvent());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final class Injector implements RequestInjector<RetrievePaymentMethodsRequest> {

        private EventBus eventBus;
        private PayMethodApi paymentApi;
        private PaymentTokenHolder paymentMethodsProcessor;

        public Injector(PayMethodApi paymentApi, EventBus eventBus,
                        PaymentTokenHolder paymentMethodsProcessor) {
            this.eventBus = eventBus;
            this.paymentApi = paymentApi;
            this.paymentMethodsProcessor = paymentMethodsProcessor;
        }

        @Override
        public void inject(Request object) {
            RetrievePaymentMethodsRequest request = (RetrievePaymentMethodsRequest) object;
            request.eventBus = eventBus;
            request.paymentApi = paymentApi;
            request.paymentMethodsProcessor = paymentMethodsProcessor;
        }
    }

}
