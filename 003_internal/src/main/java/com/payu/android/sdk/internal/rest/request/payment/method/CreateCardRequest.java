/*
 * Registers a new payment card for the signed-in user in one call to execute. It fetches the user
 * identity, turns the card data into a token, assigns that token to the user's payment methods and
 * posts a success or failure event. Only the CreateCardRequestModel crosses a parcel. Every
 * service the request calls is a non-parcelled field that CreateCardRequestInjector.handle fills
 * in, so handle must run on the instance before execute. API errors surface as an
 * EventedRequestException carrying a CreateCardFailedEvent, while a token response that fails
 * validation posts that event on the error bus instead of throwing.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;

import com.payu.android.sdk.internal.ApiError;
import com.payu.android.sdk.internal.CardAssignmentResult;
import com.payu.android.sdk.internal.CardListMapper;
import com.payu.android.sdk.internal.CardsRepository;
import com.payu.android.sdk.internal.CreateCardFailedEvent;
import com.payu.android.sdk.internal.CreateCardSucceededEvent;
import com.payu.android.sdk.internal.EventedRequestException;
import com.payu.android.sdk.internal.Equality;
import com.payu.android.sdk.internal.JsonSerializer;
import com.payu.android.sdk.internal.LocalCard;
import com.payu.android.sdk.internal.LocalCardStorage;
import com.payu.android.sdk.internal.PaymentMethodsApi;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestExecutionException;
import com.payu.android.sdk.internal.RequestHandler;
import com.payu.android.sdk.internal.StoredPaymentMethod;
import com.payu.android.sdk.internal.TokenApi;
import com.payu.android.sdk.internal.TokenCreateRequest;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.TokenResponseValidator;
import com.payu.android.sdk.internal.UserApi;
import com.payu.android.sdk.internal.errorEventBus;
import com.payu.android.sdk.internal.eventBus;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;

import java.util.Arrays;

public class CreateCardRequest implements Request {

    private static final String LOG_TAG = CreateCardRequest.class.getSimpleName();

    /**
     * Rebuilds through the Parcel constructor, which restores only the model; every service field
     * stays null until an injector sets it.
     */
    public static final Creator<CreateCardRequest> CREATOR = new Creator<CreateCardRequest>() {
        @Override
        public CreateCardRequest createFromParcel(Parcel in) {
            return new CreateCardRequest(in);
        }

        @Override
        public CreateCardRequest[] newArray(int size) {
            return new CreateCardRequest[size];
        }
    };

    /**
     * None of these collaborators is written to the parcel. Only CreateCardRequestInjector.handle
     * assigns them, and execute dereferences them directly, so calling execute before handle ends
     * in a NullPointerException.
     */
    private PaymentMethodsApi paymentService;
    private TokenApi httpExecutor;
    private UserApi identityProvider;
    private TokenResponseValidator responseValidator;
    private JsonSerializer requestBuilder;
    private CreateCardRequestModel model;
    private LocalCardStorage localCardStorage;
    private CardsRepository cardsRepository;
    private CardListMapper cardListMapper;
    private eventBus eventBus;
    private errorEventBus errorEventBus;

    /**
     * A null model is rejected here because execute reads and writes the model's fields without
     * further checks.
     */
    public CreateCardRequest(CreateCardRequestModel model) {
        Preconditions.checkNotNull(model);
        this.model = model;
    }

    /**
     * Must mirror writeToParcel, which writes the model and nothing else; the model's own class
     * loader is used to resolve its Creator.
     */
    CreateCardRequest(Parcel in) {
        model = in.readParcelable(CreateCardRequestModel.class.getClassLoader());
    }

    @Override
    public final void execute() throws RequestExecutionException {
        try {
            // The identity is fetched first because its userId is copied into the model before
            // toRequestData reads it, and its userToken becomes the token request's owner.
            UserIdentity userIdentity = identityProvider.fetchUserIdentity();
            model.userId = userIdentity.userId;
            TokenCreateRequest tokenCreateRequest = new TokenCreateRequest(model.toRequestData());
            tokenCreateRequest.ownerId = userIdentity.userToken;
            // The request is serialised by requestBuilder and sent to the token API; the response
            // is judged by the static TokenResponseValidator.isTokenResponseValid, not by the
            // responseValidator field.
            TokenResponse tokenResponse = httpExecutor.createToken(requestBuilder.build(tokenCreateRequest));
            if (TokenResponseValidator.isTokenResponseValid(tokenResponse)) {
                // The assignment result is used twice below: for the local copy in the
                // not-remembered case, and for the merchant token saved in the repository.
                CardAssignmentResult cardAssignmentResult = paymentService.assignCard(createCardAssignmentRequest(model, tokenResponse));
                // isCardSaveMode is true exactly when rememberCard is false, so with rememberCard
                // false a local copy is written, and with true this block is skipped.
                if (isCardSaveMode(model)) {
                    // Cards that are not remembered are kept in the local preferences only
                    LocalCard localCard = new LocalCard(cardAssignmentResult, model.rememberCard);
                    // commit() writes synchronously, and putString replaces whatever was stored
                    // under "extra_local_cards" with the JSON of this single card.
                    localCardStorage.preferences.edit().putString("extra_local_cards", localCardStorage.serializer.toJson(localCard)).commit();
                }
                StoredPaymentMethod storedPaymentMethod = cardAssignmentResult;
                // This runs in both storage modes: the card's merchant token is mapped through the
                // static CardListMapper.map and saved to the repository.
                cardsRepository.save(CardListMapper.map(storedPaymentMethod.getMerchantToken()));
                // The success event carries the storage mode derived from rememberCard through
                // StorageMode.fromBoolean.
                eventBus.post(new CreateCardSucceededEvent(CreateCardSucceededEvent.StorageMode.fromBoolean(model.rememberCard)));
            } else {
                errorEventBus.post(new CreateCardFailedEvent());
            }
        } catch (ApiError e) {
            // An ApiError from any of the three remote calls is rethrown with a
            // CreateCardFailedEvent attached, so this failure reaches callers through the
            // exception rather than the error bus.
            throw new EventedRequestException(e, new CreateCardFailedEvent());
        }
    }

    /**
     * Inverts the flag: rememberCard false gives true, which selects the local-preferences branch
     * in execute.
     */
    private boolean isCardSaveMode(CreateCardRequestModel createCardRequestModel) {
        return !createCardRequestModel.rememberCard;
    }

    /**
     * userToken comes from the model as constructed, not from the identity fetched in execute. The
     * token comes from the response and the remember flag from the model.
     */
    private CardAssignment createCardAssignmentRequest(CreateCardRequestModel createCardRequestModel, TokenResponse tokenResponse) {
        CardAssignment.Builder builder = new CardAssignment.Builder();
        builder.userToken = createCardRequestModel.userToken;
        builder.token = tokenResponse.getToken();
        builder.rememberCard = createCardRequestModel.rememberCard;
        return new CardAssignment(builder);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
    }

    @Override
    public int describeContents() {
        return 0;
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
        // Requests compare by model alone; the injected services play no part, and hashCode uses
        // the same single field.
        return Equality.equal(model, that.model);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{model});
    }

    /**
     * Shares one set of service instances across every CreateCardRequest it handles by writing
     * them into the request's private fields.
     */
    public static final class CreateCardRequestInjector implements RequestHandler<CreateCardRequest> {

        private PaymentMethodsApi paymentService;
        private TokenApi httpExecutor;
        private UserApi identityProvider;
        private eventBus eventBus;
        private TokenResponseValidator responseValidator = new TokenResponseValidator();
        private JsonSerializer requestBuilder;
        private LocalCardStorage localCardStorage;
        private CardsRepository cardsRepository;
        private CardListMapper cardListMapper;
        private TokenResponseValidator fallbackValidator;
        private errorEventBus errorEventBus;

        public CreateCardRequestInjector(TokenApi httpExecutor,
                                         PaymentMethodsApi paymentService,
                                         UserApi identityProvider,
                                         eventBus eventBus,
                                         LocalCardStorage localCardStorage,
                                         CardsRepository cardsRepository,
                                         CardListMapper cardListMapper,
                                         JsonSerializer requestBuilder,
                                         TokenResponseValidator fallbackValidator,
                                         errorEventBus errorEventBus) {
            this.httpExecutor = httpExecutor;
            this.paymentService = paymentService;
            this.identityProvider = identityProvider;
            this.cardsRepository = cardsRepository;
            this.cardListMapper = cardListMapper;
            this.eventBus = eventBus;
            this.requestBuilder = requestBuilder;
            this.localCardStorage = localCardStorage;
            this.fallbackValidator = fallbackValidator;
            this.errorEventBus = errorEventBus;
        }

        @Override
        public final void handle(Request request) {
            // The cast throws ClassCastException if any other Request type is passed in.
            CreateCardRequest createCardRequest = (CreateCardRequest) request;
            createCardRequest.httpExecutor = this.httpExecutor;
            createCardRequest.paymentService = this.paymentService;
            createCardRequest.identityProvider = identityProvider;
            createCardRequest.responseValidator = responseValidator;
            createCardRequest.requestBuilder = requestBuilder;
            createCardRequest.eventBus = eventBus;
            createCardRequest.errorEventBus = errorEventBus;
            createCardRequest.localCardStorage = localCardStorage;
            createCardRequest.cardsRepository = cardsRepository;
            createCardRequest.cardListMapper = cardListMapper;
            // This later assignment replaces the one made above, so the request ends up holding
            // fallbackValidator rather than the injector's own new TokenResponseValidator.
            createCardRequest.responseValidator = fallbackValidator;
        }
    }
}
