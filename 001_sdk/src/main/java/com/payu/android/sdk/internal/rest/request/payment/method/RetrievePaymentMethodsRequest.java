/*
 * Loads the user's payment methods and publishes three views of them in one
 * PaymentMethodsRetrievedEvent. The views are the methods kept by PaymentMethodFilter, the
 * StoredCard2 entries kept by StoredCardFilter, and the whole list mapped by the loader's mapper.
 * Both filters also receive the locally saved methods loaded from the converter's source. The
 * request carries no data, so parcelling writes nothing and unparcelling builds an empty instance.
 * The services come from RequestInitializer.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.PaymentMethodFilter;
import com.payu.android.sdk.internal.PaymentMethodsFailedEvent;
import com.payu.android.sdk.internal.PaymentMethodsLoader;
import com.payu.android.sdk.internal.PaymentMethodsRetrievedEvent;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ResultList;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.StoredCard2;
import com.payu.android.sdk.internal.StoredCardFilter;
import com.payu.android.sdk.internal.StreamUtils;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.List;

public class RetrievePaymentMethodsRequest
        implements Request {

    public static final Creator<RetrievePaymentMethodsRequest> CREATOR = new Creator<RetrievePaymentMethodsRequest>() {

        @Override
        public RetrievePaymentMethodsRequest[] newArray(int size) {
            return new RetrievePaymentMethodsRequest[size];
        }

        @Override
        public RetrievePaymentMethodsRequest createFromParcel(Parcel source) {
            return new RetrievePaymentMethodsRequest();
        }
    };

    private EventBus eventBus;

    private CardService client;

    private PaymentMethodsLoader converter;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public final void execute() throws RequestException {
        try {
            // Fetched once and reused for all three views, so they all reflect the same server
            // answer.
            List paymentMethods = client.getCards().asList();
            // The locally saved methods are loaded on every run and handed to both filters.
            List savedMethods = converter.source.load();
            ResultList availableMethods = StreamUtils.from(paymentMethods)
                    .filter(new PaymentMethodFilter(converter, savedMethods))
                    .toList();
            // ofType keeps only StoredCard2 instances before filtering, so other method types
            // never reach StoredCardFilter.
            ResultList cards = StreamUtils.from(paymentMethods)
                    .ofType(StoredCard2.class)
                    .filter(new StoredCardFilter(converter, savedMethods))
                    .toList();
            // Maps the unfiltered list, so this view can include methods that the two filters
            // dropped.
            List mappedMethods = converter.mapper.map(paymentMethods);
            eventBus.post(new PaymentMethodsRetrievedEvent(availableMethods, cards, mappedMethods));
        } catch (ServerException e) {
            // A server failure from the fetch is wrapped with a PaymentMethodsFailedEvent, and no
            // retrieved event is posted.
            throw new RequestException2(e, new PaymentMethodsFailedEvent());
        }
    }

    public static final class RequestInitializer implements MembersInjector<RetrievePaymentMethodsRequest> {

        private CardService cardService;
        private EventBus eventBus;
        private PaymentMethodsLoader converter;

        public RequestInitializer(CardService cardService, EventBus eventBus, PaymentMethodsLoader converter) {
            this.eventBus = eventBus;
            this.cardService = cardService;
            this.converter = converter;
        }

        @Override
        public final void injectMembers(Request instance) {
            RetrievePaymentMethodsRequest request = (RetrievePaymentMethodsRequest) instance;
            request.eventBus = eventBus;
            request.client = cardService;
            request.converter = converter;
        }
    }
}
