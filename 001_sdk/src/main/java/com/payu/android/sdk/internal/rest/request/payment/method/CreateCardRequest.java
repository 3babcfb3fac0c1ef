/*
 * Registers a new payment card for the current user. execute reads the user identity and sends a
 * card tokenization request built from the parcelled model. On a valid response it assigns the
 * returned token to the user as a saved card, saves the card's merchant token as the configuration
 * result, and posts a YesNoOption event with the remember flag. An invalid response posts a
 * PaymentErrorEvent instead. Only the model is parcelled, so RequestInitializer must inject the
 * services after construction or unparcelling and before execute runs.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.CardTokenRequest;
import com.payu.android.sdk.internal.ConfigurationMapper;
import com.payu.android.sdk.internal.CvvSession;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.HttpClient;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.PaymentMethodPreferences;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.SavedCard;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.StoredCard;
import com.payu.android.sdk.internal.StoredCardStore;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.UserService;
import com.payu.android.sdk.internal.YesNoOption;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;

public class CreateCardRequest implements Request {

    /**
     * Rebuilds requests from a Parcel through the package-private constructor. Only the model
     * crosses the parcel, so every injected service is null until RequestInitializer runs.
     */
    public static final Creator<CreateCardRequest> CREATOR = new Creator<CreateCardRequest>() {

        @Override
        public CreateCardRequest[] newArray(int size) {
            return new CreateCardRequest[size];
        }

        @Override
        public CreateCardRequest createFromParcel(Parcel source) {
            return new CreateCardRequest(source);
        }
    };

    private static final String TAG = CreateCardRequest.class.getSimpleName();

    /**
     * Holds the card data and user fields. execute overwrites its token with the current identity
     * token, so each run changes this model.
     */
    private CreateCardRequestModel mModel;

    private PaymentMethodPreferences resultHandler;

    private HttpClient client;

    private CardService cardService;

    private ConfigurationMapper resultMapper;

    private UserService identityProvider;

    private CvvSession converter;

    private ResponseValidator responseChecker;

    private EventBus eventBus;

    private StoredCardStore cardStorage;

    private EventDispatcher failureBus;

    public CreateCardRequest(CreateCardRequestModel requestBody) {
        // A null model is rejected here because execute dereferences it without a check.
        Preconditions.checkNotNull(requestBody);
        mModel = requestBody;
    }

    CreateCardRequest(Parcel parcel) {
        // Passing the model's class loader lets readParcelable resolve the CreateCardRequestModel
        // creator. This reads exactly the one value writeToParcel writes.
        ClassLoader loader = CreateCardRequestModel.class.getClassLoader();
        mModel = parcel.readParcelable(loader);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mModel, flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CreateCardRequest that = (CreateCardRequest) o;
        // Equality and hash depend only on the model, so requests for the same card data compare
        // equal whatever services were injected.
        return Objects.equal(mModel, that.mModel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mModel);
    }

    @Override
    public final void execute() throws RequestException {
        try {
            // The identity is read on every run. Its token is copied into the model before
            // toPayload so that the payload carries the current user's token.
            UserIdentity identity = identityProvider.getUserIdentity();
            mModel.token = identity.token;
            CardTokenRequest tokenRequest = new CardTokenRequest(mModel.toPayload());
            tokenRequest.sender = identity.sender;
            // converter transforms the token request before it is sent. A ServerException from
            // this call or from the later service calls is rethrown below as RequestException2
            // carrying a PaymentErrorEvent.
            TokenResponse tokenResponse = client.send(converter
                    .convert(tokenRequest));
            if (responseChecker.isValid(tokenResponse)) {
                // The card is named after the model's sender field and marked selected only when
                // it is to be remembered. For example, rememberCard=false gives isSelected=false,
                // and the card is also written to local storage below.
                CardAssignment.Builder builder = new CardAssignment.Builder();
                builder.cardToken = tokenResponse.getToken();
                builder.cardName = mModel.sender;
                builder.isSelected = mModel.rememberCard;
                final SavedCard newCard = cardService
                        .assignCard(new CardAssignment(builder, null));
                if (!mModel.rememberCard) {
                    // a card that is not remembered is kept in the local preferences
                    StoredCard storedCard = new StoredCard(newCard, mModel.rememberCard);
                    // The entry is written under one fixed key, so a later non-remembered card
                    // replaces the earlier one.
                    cardStorage.preferences.edit()
                            .putString("extra_local_cards", cardStorage.serializer.serialize(storedCard))
                            .commit();
                }
                // Runs for remembered and non-remembered cards alike, after the optional local
                // write, so the saved result refers to the card just assigned.
                resultHandler.save(resultMapper.configurationResult(newCard.getMerchantToken()));
                // Posted only after the result has been saved.
                eventBus.post(new YesNoOption(YesNoOption.Value.fromBoolean(mModel.rememberCard)));
            } else {
                // An invalid response is reported on failureBus without throwing, so the caller of
                // execute sees a normal return.
                failureBus.post(new PaymentErrorEvent());
            }
        } catch (ServerException e) {
            throw new RequestException2(e, new PaymentErrorEvent());
        }
    }

    /**
     * Holds the shared services and copies them into each CreateCardRequest. The cast means that
     * passing any other Request type throws ClassCastException.
     */
    public static final class RequestInitializer implements MembersInjector<CreateCardRequest> {

        private HttpClient client;
        private CardService cardService;
        private UserService identityProvider;
        private ConfigurationMapper resultMapper;
        private PaymentMethodPreferences resultHandler;
        private CvvSession converter;
        private ResponseValidator defaultResponseChecker = new ResponseValidator();
        private ResponseValidator responseChecker;
        private EventBus eventBus;
        private StoredCardStore cardStorage;
        private EventDispatcher failureBus;

        public RequestInitializer(HttpClient client,
                                  CardService cardService,
                                  UserService identityProvider,
                                  EventBus eventBus,
                                  StoredCardStore cardStorage,
                                  PaymentMethodPreferences resultHandler,
                                  ConfigurationMapper resultMapper,
                                  CvvSession converter,
                                  ResponseValidator responseValidator,
                                  EventDispatcher failureBus) {
            this.client = client;
            this.cardService = cardService;
            this.identityProvider = identityProvider;
            this.resultHandler = resultHandler;
            this.resultMapper = resultMapper;
            this.eventBus = eventBus;
            this.converter = converter;
            this.cardStorage = cardStorage;
            this.responseChecker = responseValidator;
            this.failureBus = failureBus;
        }

        @Override
        public final void injectMembers(Request instance) {
            CreateCardRequest request = (CreateCardRequest) instance;
            request.client = client;
            request.cardService = cardService;
            request.identityProvider = identityProvider;
            request.responseChecker = defaultResponseChecker;
            request.converter = converter;
            request.eventBus = eventBus;
            request.failureBus = failureBus;
            request.cardStorage = cardStorage;
            request.resultHandler = resultHandler;
            request.resultMapper = resultMapper;
            request.responseChecker = responseChecker;
        }
    }
}
