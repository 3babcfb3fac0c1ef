/*
 * Tokenizes a card on behalf of a caller-given sender and reports the token through an event,
 * without registering the card. send serializes the model into a TokenCreateEnvelope with that
 * sender and asks the token API for a token. When the validator accepts the response, it posts a
 * success event with a PUAddCardResult; a rejected response or a REST failure yields a failure
 * event. Unlike CreateCardRequest, it fetches no user identity, so the model's userId is sent as
 * constructed. The model and sender are parceled, and the injector supplies the other
 * collaborators before send.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.TokenApi;
import com.payu.android.sdk.internal.TokenCreateEnvelope;
import com.payu.android.sdk.internal.TokenResponse2;
import com.payu.android.sdk.internal.event.CreateCardWithSenderFailedEvent;
import com.payu.android.sdk.internal.event.CreateCardWithSenderSuccessEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.PUAddCardResult;

public class CreateCardWithSenderRequest implements Request {

    private static final String logTag = CreateCardWithSenderRequest.class.getSimpleName();

    /**
     * Never null after the public constructor; used as the envelope's sender.
     */
    private String sender;
    private CreateCardRequestModel requestModel;
    private EventBus eventBus;
    private TokenApi identityProvider;
    private ResponseValidator responseValidator;
    private OneTimeEventPoster eventPoster;
    private Json json;

    /**
     * Preconditions.checkNotNull throws NullPointerException for a null model or sender before any
     * field is set.
     */
    public CreateCardWithSenderRequest(CreateCardRequestModel requestModel, String sender) {
        Preconditions.checkNotNull(requestModel);
        Preconditions.checkNotNull(sender);
        this.requestModel = requestModel;
        this.sender = sender;
    }

    /**
     * Package-private and reached through CREATOR; reads in the order writeToParcel writes.
     */
    CreateCardWithSenderRequest(Parcel in) {
        requestModel = in.readParcelable(CreateCardRequestModel.class.getClassLoader());
        sender = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(requestModel, flags);
        dest.writeString(sender);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CreateCardWithSenderRequest> CREATOR = new Parcelable.Creator<CreateCardWithSenderRequest>() {
        public CreateCardWithSenderRequest createFromParcel(Parcel in) {
            return new CreateCardWithSenderRequest(in);
        }

        public CreateCardWithSenderRequest[] newArray(int size) {
            return new CreateCardWithSenderRequest[size];
        }
    };

    /**
     * Equality and hash use requestModel and sender.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreateCardWithSenderRequest that = (CreateCardWithSenderRequest) o;
        return Objects.equal(requestModel, that.requestModel) && Objects.equal(sender, that.sender);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(requestModel, sender);
    }

    @Override
    public void send() throws RootDetectedException {

        try {
            final CreateCardRequestModel createRequestModel = requestModel;
            final String sender = this.sender;
            // One token call per send; a RetrofitError from it lands in the catch below.
            final TokenResponse2 tokenResponse = obtainTokenResponse(createRequestModel, sender);

            // Acceptance is decided by the injected validator, which the injector sets from
            // resultValidator.
            if (responseValidator.isSuccessful(tokenResponse)) {
                // cardBin stays null when the response has no data section, and PUAddCardResult
                // then gets a null mask.
                String cardBin = null;
                TokenResponse2.TokenData cardBinResponse = tokenResponse.data;
                if (cardBinResponse != null) {
                    cardBin = cardBinResponse.mask;
                }

                // Token, mask, token type and the model's rememberCard flag, in the constructor's
                // order.
                PUAddCardResult puAddCardResult = new PUAddCardResult(
                        tokenResponse.getToken(),
                        cardBin,
                        tokenResponse.getType(),
                        requestModel.rememberCard
                );

                // Posted on the regular bus, while failures go through the one-time poster.
                eventBus.post(new CreateCardWithSenderSuccessEvent(puAddCardResult));
            } else {
                eventPoster.postOneTime(new CreateCardWithSenderFailedEvent());
            }
        } catch (RetrofitError apiError) {
            // Wraps the REST failure with a CreateCardWithSenderFailedEvent, the same event type
            // that a rejected response posts.
            throw new PaymentErrorEvent(apiError, new CreateCardWithSenderFailedEvent());
        }
    }

    /**
     * Builds the JSON body from the model and the sender, posts it to the token API and returns
     * the TokenResponse2 it gives back.
     */
    private TokenResponse2 obtainTokenResponse(CreateCardRequestModel createCardModel, String sender) {
        TokenApi tokenApi = identityProvider;
        final Json json = obtainJson();
        String requestBody = preparePayloadRequest(createCardModel, sender, json);
        return tokenApi.requestToken(requestBody);
    }

    /**
     * toCreateCardBody supplies the card data, and setSender stamps the caller's sender on the
     * envelope before serialization.
     */
    private String preparePayloadRequest(CreateCardRequestModel model, String sender, Json json) {
        final TokenCreateEnvelope.TokenCreateData tokenCreateData = model.toCreateCardBody();
        final TokenCreateEnvelope envelope = new TokenCreateEnvelope(tokenCreateData);
        envelope.setSender(sender);
        return json.toJson(envelope);
    }

    private Json obtainJson() {
        return json;
    }

    public static final class CreateCardWithSenderRequestInjector implements RequestInjector<CreateCardWithSenderRequest> {

        private EventBus eventBus;
        private TokenApi identityProvider;
        private OneTimeEventPoster eventPoster;
        /**
         * Default validator, replaced on the request by resultValidator in inject.
         */
        private ResponseValidator responseValidator = new ResponseValidator();
        private ResponseValidator resultValidator;
        private Json json;

        public CreateCardWithSenderRequestInjector(TokenApi identityProvider,
                                                   EventBus eventBus,
                                                   Json json,
                                                   ResponseValidator resultValidator,
                                                   OneTimeEventPoster eventPoster) {
            this.identityProvider = identityProvider;
            this.eventBus = eventBus;
            this.json = json;
            this.resultValidator = resultValidator;
            this.eventPoster = eventPoster;
        }

        @Override
        public final void inject(Request request) {
            // Unchecked cast: any other Request type throws ClassCastException.
            CreateCardWithSenderRequest cardRequest = (CreateCardWithSenderRequest) request;
            cardRequest.identityProvider = identityProvider;
            cardRequest.responseValidator = responseValidator;
            cardRequest.json = json;
            cardRequest.eventBus = eventBus;
            cardRequest.eventPoster = eventPoster;
            // Runs after the assignment above, so the request keeps resultValidator.
            cardRequest.responseValidator = resultValidator;
        }
    }
}
