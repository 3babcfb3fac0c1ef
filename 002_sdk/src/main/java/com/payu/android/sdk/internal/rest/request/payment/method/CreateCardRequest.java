/*
 * Tokenizes a new card for the signed-in user and registers it as a payment method. send first
 * reads the user identity, writes its email into the model's userId and uses its merchantPosId as
 * the envelope sender. It then requests a token. When the validator accepts the response, it
 * assigns the card through the payment-method API, stores the card locally when it is not to be
 * remembered, makes it the selected method and posts a success event. All collaborators arrive
 * through the nested injector, and only the request model is parceled.
 */
package com.payu.android.sdk.internal.rest.request.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.LocalCardsData;
import com.payu.android.sdk.internal.LocalCardsStorage;
import com.payu.android.sdk.internal.PayMethodApi;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.SavedCard;
import com.payu.android.sdk.internal.SelectedMethodStore;
import com.payu.android.sdk.internal.TokenApi;
import com.payu.android.sdk.internal.TokenCreateEnvelope;
import com.payu.android.sdk.internal.TokenResponse2;
import com.payu.android.sdk.internal.TokenUtils;
import com.payu.android.sdk.internal.UserApi;
import com.payu.android.sdk.internal.event.CreateCardFailedEvent;
import com.payu.android.sdk.internal.event.CreateCardSuccessEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.util.Json;

public class CreateCardRequest implements Request {

    private static final String logTag = CreateCardRequest.class.getSimpleName();

    /**
     * Never null after the public constructor, which rejects null with a NullPointerException;
     * send mutates its userId.
     */
    private CreateCardRequestModel requestModel;
    private EventBus eventBus;
    private TokenApi identityProvider;
    private PayMethodApi cardRepository;
    private LocalCardsStorage cardStorage;
    /**
     * Decides whether the token response counts as success; the injector sets it last, from
     * storageValidator.
     */
    private ResponseValidator responseValidator;
    private SelectedMethodStore tokenStore;
    private TokenUtils tokenMapper;
    private UserApi cardService;
    private OneTimeEventPoster eventPoster;
    private Json json;

    public CreateCardRequest(CreateCardRequestModel requestModel) {
        Preconditions.checkNotNull(requestModel);
        this.requestModel = requestModel;
    }

    CreateCardRequest(Parcel in) {
        requestModel = in.readParcelable(CreateCardRequestModel.class.getClassLoader());
    }

    @Override
    public void send() throws RootDetectedException {
        try {
            // Fetched on every send, before the token call, because both the user id and the
            // sender come from it.
            final UserIdentity userIdentity = cardService.getUserIdentity();

            // userId takes part in CreateCardRequestModel's equals and hashCode, so this write
            // changes the request's hash after its first send.
            requestModel.userId = userIdentity.email;
            final CreateCardRequestModel createCardModel = requestModel;
            final String merchantPosId = userIdentity.merchantPosId;
            final TokenResponse2 tokenResponse = obtainTokenResponse(createCardModel, merchantPosId);

            // A response the validator rejects posts a one-time failure event and skips
            // assignment, storage and selection.
            if (responseValidator.isSuccessful(tokenResponse)) {
                final SavedCard savedCard = assignCard(tokenResponse);

                // Only a card that is not to be remembered is written locally, as JSON of
                // LocalCardsData under "extra_local_cards"; a remembered card leaves that
                // preference untouched.
                if (!requestModel.rememberCard) {
                    final LocalCardsData localCardsData = new LocalCardsData(savedCard, requestModel.rememberCard);
                    // commit writes synchronously, and putString replaces any earlier value under
                    // this key, so only the latest such card is kept there.
                    cardStorage.preferences.edit().putString("extra_local_cards", cardStorage.json.toJson(localCardsData)).commit();
                }

                // The hashed merchant token becomes the selected method, which is why this runs
                // after assignCard has returned the saved card.
                tokenStore.setSelectedMethod(tokenMapper.hash(savedCard.getMerchantToken()));

                // Posted on the regular bus, unlike the one-time failure event; StorageApproval is
                // derived from rememberCard.
                eventBus.post(new CreateCardSuccessEvent(CreateCardSuccessEvent.StorageApproval.fromBoolean(requestModel.rememberCard)));
            } else {
                eventPoster.postOneTime(new CreateCardFailedEvent());
            }
        } catch (RetrofitError apiError) {
            // REST failures from any of the three calls (identity, token, assignment) are rethrown
            // wrapped with a CreateCardFailedEvent.
            throw new PaymentErrorEvent(apiError, new CreateCardFailedEvent());
        }
    }

    /**
     * Serializes the model into a TokenCreateEnvelope whose sender is the merchant POS id, and
     * sends it to the token API.
     */
    private TokenResponse2 obtainTokenResponse(CreateCardRequestModel createCardModel, String merchantPosId) {
        TokenApi TokenApi = identityProvider;
        final Json json = obtainJson();
        String requestBody = preparePayloadRequest(createCardModel, merchantPosId, json);
        return TokenApi.requestToken(requestBody);
    }

    /**
     * The body comes from the model's toCreateCardBody, so that method's field mapping decides
     * what the token API receives.
     */
    private String preparePayloadRequest(CreateCardRequestModel model, String posId, Json json) {
        final TokenCreateEnvelope.TokenCreateData tokenCreateData = model.toCreateCardBody();
        final TokenCreateEnvelope envelope = new TokenCreateEnvelope(tokenCreateData);
        envelope.setSender(posId);
        return json.toJson(envelope);
    }

    private Json obtainJson() {
        return json;
    }

    /**
     * Registers the one-time token from the response under the model's alias, with the saved flag
     * taken from rememberCard, and returns the card the API reports.
     */
    private SavedCard assignCard(TokenResponse2 response) {
        final String oneTimeCardToken = response.getToken();
        final String cardName = requestModel.cardAlias;
        final boolean saved = requestModel.rememberCard;

        CardAssignment.CardAssignmentState cardAssignmentState = new CardAssignment.CardAssignmentState();
        cardAssignmentState.cardName = cardName;
        cardAssignmentState.oneTimeCardToken = oneTimeCardToken;
        cardAssignmentState.saved = saved;
        return cardRepository.assignCard(new CardAssignment(cardAssignmentState));
    }

    /**
     * Equality and hash rest on the request model alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CreateCardRequest that = (CreateCardRequest) o;
        return Objects.equal(requestModel, that.requestModel);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(requestModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(requestModel, flags);
    }

    public static final Parcelable.Creator<CreateCardRequest> CREATOR = new Parcelable.Creator<CreateCardRequest>() {
        public CreateCardRequest createFromParcel(Parcel in) {
            return new CreateCardRequest(in);
        }

        public CreateCardRequest[] newArray(int size) {
            return new CreateCardRequest[size];
        }
    };

    public static final class CreateCardRequestInjector implements RequestInjector<CreateCardRequest> {

        private EventBus eventBus;
        private TokenApi identityProvider;
        private PayMethodApi cardRepository;
        private UserApi cardService;
        private OneTimeEventPoster eventPoster;
        private LocalCardsStorage cardStorage;
        /**
         * Default validator; inject overwrites it on the request with storageValidator.
         */
        private ResponseValidator responseValidator = new ResponseValidator();
        private ResponseValidator storageValidator;
        private SelectedMethodStore tokenStore;
        private TokenUtils tokenMapper;
        private Json json;

        public CreateCardRequestInjector(TokenApi identityProvider,
                                         PayMethodApi cardRepository,
                                         UserApi cardService,
                                         EventBus eventBus,
                                         LocalCardsStorage cardStorage,
                                         SelectedMethodStore tokenStore,
                                         TokenUtils tokenMapper,
                                         Json json,
                                         ResponseValidator storageValidator,
                                         OneTimeEventPoster eventPoster) {
            this.identityProvider = identityProvider;
            this.cardService = cardService;
            this.cardRepository = cardRepository;
            this.eventBus = eventBus;
            this.cardStorage = cardStorage;
            this.tokenStore = tokenStore;
            this.tokenMapper = tokenMapper;
            this.json = json;
            this.storageValidator = storageValidator;
            this.eventPoster = eventPoster;
        }

        @Override
        public final void inject(Request request) {
            // Unchecked cast: any other Request type throws ClassCastException.
            CreateCardRequest createCardRequest = (CreateCardRequest) request;
            createCardRequest.identityProvider = identityProvider;
            createCardRequest.cardRepository = cardRepository;
            createCardRequest.cardService = cardService;
            createCardRequest.responseValidator = responseValidator;
            createCardRequest.json = json;
            createCardRequest.eventBus = eventBus;
            createCardRequest.eventPoster = eventPoster;
            createCardRequest.cardStorage = cardStorage;
            createCardRequest.tokenStore = tokenStore;
            createCardRequest.tokenMapper = tokenMapper;
            // Assigned after the default above, so the request ends up using storageValidator.
            createCardRequest.responseValidator = storageValidator;
        }
    }
}
