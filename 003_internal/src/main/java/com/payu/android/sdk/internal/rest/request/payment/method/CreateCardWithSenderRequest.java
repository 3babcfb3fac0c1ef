/*
 * Turns card data into a payment token on behalf of a given sender id, without fetching any user
 * identity. execute builds the token request from the model, puts the sender id in its owner slot,
 * sends it and reports the outcome as an event. Nothing is assigned or stored locally: a valid
 * response becomes a PUAddCardResult posted on the event bus. The request parcels its model and
 * sender id, while the token API, serializer and buses come from
 * CreateCardWithSenderRequestInjector.handle, which must run before execute.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiError;
import com.payu.android.sdk.internal.CreateCardWithSenderFailedEvent;
import com.payu.android.sdk.internal.CreateCardWithSenderSucceededEvent;
import com.payu.android.sdk.internal.EventedRequestException;
import com.payu.android.sdk.internal.Equality;
import com.payu.android.sdk.internal.JsonSerializer;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestExecutionException;
import com.payu.android.sdk.internal.RequestHandler;
import com.payu.android.sdk.internal.TokenApi;
import com.payu.android.sdk.internal.TokenCreateRequest;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.TokenResponseValidator;
import com.payu.android.sdk.internal.errorEventBus;
import com.payu.android.sdk.internal.eventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.PUAddCardResult;

import java.util.Arrays;

public class CreateCardWithSenderRequest implements Request {

    private static final String LOG_TAG = CreateCardWithSenderRequest.class.getSimpleName();

    /**
     * Unparcelled instances carry only the model and sender id; their service fields stay null
     * until an injector sets them.
     */
    public static final Creator<CreateCardWithSenderRequest> CREATOR = new Creator<CreateCardWithSenderRequest>() {
        @Override
        public CreateCardWithSenderRequest createFromParcel(Parcel in) {
            return new CreateCardWithSenderRequest(in);
        }

        @Override
        public CreateCardWithSenderRequest[] newArray(int size) {
            return new CreateCardWithSenderRequest[size];
        }
    };

    /**
     * Not written to the parcel; only the injector's handle assigns these, and execute
     * dereferences them without checks.
     */
    private TokenApi httpExecutor;
    private TokenResponseValidator responseValidator;
    private CreateCardRequestModel model;
    private String senderId;
    private JsonSerializer requestBuilder;
    private eventBus eventBus;
    private errorEventBus errorEventBus;

    /**
     * Both arguments are checked for null because execute uses the model and senderId directly.
     */
    public CreateCardWithSenderRequest(CreateCardRequestModel model, String senderId) {
        Preconditions.checkNotNull(model);
        Preconditions.checkNotNull(senderId);
        this.model = model;
        this.senderId = senderId;
    }

    /**
     * The read order, model then senderId, must match writeToParcel.
     */
    CreateCardWithSenderRequest(Parcel in) {
        model = in.readParcelable(CreateCardRequestModel.class.getClassLoader());
        senderId = in.readString();
    }

    @Override
    public final void execute() throws RequestExecutionException {
        try {
            TokenCreateRequest tokenCreateRequest = new TokenCreateRequest(model.toRequestData());
            // The caller-supplied senderId fills the owner slot that the user flow fills with the
            // fetched user token.
            tokenCreateRequest.ownerId = senderId;
            TokenResponse tokenResponse = httpExecutor.createToken(requestBuilder.build(tokenCreateRequest));

            // Validity is decided by the static validator. An invalid response posts a failure
            // event on the error bus and returns normally, without throwing.
            if (TokenResponseValidator.isTokenResponseValid(tokenResponse)) {
                // The brand is null when the response has no card object; the token and the
                // model's remember flag pass through unchanged.
                PUAddCardResult result = new PUAddCardResult(tokenResponse.getToken(),
                        tokenResponse.card != null ? tokenResponse.card.brand : null,
                        tokenResponse.cardIdentifier != null ? tokenResponse.cardIdentifier : null,
                        model.rememberCard);
                eventBus.post(new CreateCardWithSenderSucceededEvent(result));
            } else {
                errorEventBus.post(new CreateCardWithSenderFailedEvent());
            }
        } catch (ApiError e) {
            // An ApiError from token creation is rethrown with a CreateCardWithSenderFailedEvent
            // attached, so callers receive the failure event through the exception.
            throw new EventedRequestException(e, new CreateCardWithSenderFailedEvent());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
        dest.writeString(senderId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Equality and hashCode use the model and the senderId.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreateCardWithSenderRequest that = (CreateCardWithSenderRequest) o;
        return Equality.equal(model, that.model) && Equality.equal(senderId, that.senderId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{model, senderId});
    }

    /**
     * Shares one set of service instances across every CreateCardWithSenderRequest by writing them
     * into the request's private fields.
     */
    public static final class CreateCardWithSenderRequestInjector implements RequestHandler<CreateCardWithSenderRequest> {

        private TokenApi httpExecutor;
        private TokenResponseValidator responseValidator = new TokenResponseValidator();
        private JsonSerializer requestBuilder;
        private eventBus eventBus;
        private TokenResponseValidator fallbackValidator;
        private errorEventBus errorEventBus;

        public CreateCardWithSenderRequestInjector(TokenApi httpExecutor, eventBus eventBus, JsonSerializer requestBuilder, TokenResponseValidator fallbackValidator, errorEventBus errorEventBus) {
            this.httpExecutor = httpExecutor;
            this.eventBus = eventBus;
            this.requestBuilder = requestBuilder;
            this.fallbackValidator = fallbackValidator;
            this.errorEventBus = errorEventBus;
        }

        @Override
        public final void handle(Request request) {
            // The cast throws ClassCastException if any other Request type is passed in.
            CreateCardWithSenderRequest createCardWithSenderRequest = (CreateCardWithSenderRequest) request;
            createCardWithSenderRequest.httpExecutor = this.httpExecutor;
            createCardWithSenderRequest.responseValidator = responseValidator;
            createCardWithSenderRequest.requestBuilder = requestBuilder;
            createCardWithSenderRequest.eventBus = eventBus;
            createCardWithSenderRequest.errorEventBus = errorEventBus;
            // This later assignment replaces the one made above, so the request ends up holding
            // fallbackValidator rather than the injector's own new TokenResponseValidator.
            createCardWithSenderRequest.responseValidator = fallbackValidator;
        }
    }
}
