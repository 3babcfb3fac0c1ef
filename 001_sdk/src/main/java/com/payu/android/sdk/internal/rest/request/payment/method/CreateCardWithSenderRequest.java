/*
 * Tokenizes a card for an explicitly supplied sender, without assigning it to a user or storing it
 * locally. execute sends a CardTokenRequest built from the model and this sender. On a valid
 * response it posts a CardAddResultEvent holding the token, card mask, brand and remember flag. An
 * invalid response posts CardAddFailedEvent on failureBus, and a ServerException becomes
 * RequestException2 carrying the same event type. Model and sender are parcelled, while the
 * services come from RequestInitializer, which must run before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.CardAddFailedEvent;
import com.payu.android.sdk.internal.CardAddResultEvent;
import com.payu.android.sdk.internal.CardTokenRequest;
import com.payu.android.sdk.internal.CvvSession;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.HttpClient;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.PUAddCardResult;

public class CreateCardWithSenderRequest implements
        Request {

    /**
     * Unparcelled instances hold only the model and the sender, and their services stay null until
     * injection.
     */
    public static final Creator<CreateCardWithSenderRequest> CREATOR =
            new Creator<CreateCardWithSenderRequest>() {

                @Override
                public CreateCardWithSenderRequest[] newArray(int size) {
                    return new CreateCardWithSenderRequest[size];
                }

                @Override
                public CreateCardWithSenderRequest createFromParcel(Parcel source) {
                    return new CreateCardWithSenderRequest(source);
                }
            };

    private static final String TAG = CreateCardWithSenderRequest.class.getSimpleName();

    private CreateCardRequestModel model;

    private HttpClient client;

    private CvvSession converter;

    private ResponseValidator responseChecker;

    /**
     * Placed on the outgoing token request. The model's own sender field is not read by this
     * class.
     */
    private String sender;

    private EventBus eventBus;

    private EventDispatcher failureBus;

    public CreateCardWithSenderRequest(CreateCardRequestModel model, String sender) {
        Preconditions.checkNotNull(model);
        // Both arguments are required because execute uses the model and writeToParcel writes the
        // sender.
        Preconditions.checkNotNull(sender);
        this.model = model;
        this.sender = sender;
    }

    CreateCardWithSenderRequest(Parcel parcel) {
        ClassLoader loader = CreateCardRequestModel.class.getClassLoader();
        // Reads the model and then the sender, matching the order of writeToParcel.
        model = parcel.readParcelable(loader);
        sender = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
        dest.writeString(sender);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreateCardWithSenderRequest that = (CreateCardWithSenderRequest) o;
        // Equality and hash use only the model.
        return Objects.equal(model, that.model);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(model);
    }

    @Override
    public final void execute() throws RequestException {
        try {
            // No user identity is read here, so the model's token field is sent exactly as it was
            // supplied.
            CardTokenRequest tokenRequest = new CardTokenRequest(model.toPayload());
            tokenRequest.sender = sender;
            TokenResponse tokenResponse = client.send(converter
                    .convert(tokenRequest));
            if (responseChecker.isValid(tokenResponse)) {
                // Mask and brand become null when the response lacks them, so consumers of the
                // result must accept null for both.
                PUAddCardResult addCardResult = new PUAddCardResult(
                        tokenResponse.getToken(),
                        tokenResponse.card != null ? tokenResponse.card.mask : null,
                        tokenResponse.cardBrand != null ? tokenResponse.cardBrand : null,
                        model.rememberCard);

                // The result event is the only output on success. Nothing is saved or assigned to
                // the user.
                eventBus.post(new CardAddResultEvent(addCardResult));

            } else {
                failureBus.post(new CardAddFailedEvent());
            }
        } catch (ServerException e) {
            throw new RequestException2(e, new CardAddFailedEvent());
        }
    }

    /**
     * Copies the five shared services into a request. The cast rejects any other Request type with
     * ClassCastException.
     */
    public static final class RequestInitializer implements MembersInjector<CreateCardWithSenderRequest> {

        private HttpClient client;
        private CvvSession converter;
        private ResponseValidator defaultResponseChecker = new ResponseValidator();
        private ResponseValidator responseChecker;
        private EventBus eventBus;
        private EventDispatcher failureBus;

        public RequestInitializer(HttpClient client,
                                  EventBus eventBus,
                                  CvvSession converter,
                                  ResponseValidator responseValidator,
                                  EventDispatcher failureBus) {
            this.client = client;
            this.eventBus = eventBus;
            this.converter = converter;
            this.responseChecker = responseValidator;
            this.failureBus = failureBus;
        }

        @Override
        public final void injectMembers(Request instance) {
            CreateCardWithSenderRequest request = (CreateCardWithSenderRequest) instance;
            request.client = client;
            request.responseChecker = defaultResponseChecker;
            request.converter = converter;
            request.eventBus = eventBus;
            request.failureBus = failureBus;
            request.responseChecker = responseChecker;
        }
    }
}
