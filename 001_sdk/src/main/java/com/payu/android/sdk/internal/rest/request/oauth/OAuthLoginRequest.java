/*
 * Logs a user in with a username and password on top of a merchant access token, stores the
 * resulting user token and reports the outcome on event buses. Only the credentials and the
 * merchant flag are parcelled. The collaborators stay null until RequestInjector.inject fills
 * them, which must happen before execute. execute fetches the merchant token, exchanges it with
 * the credentials for a grant, parses the grant into a token, rewrites the user stores, then posts
 * a selection-change event and a success event. Server and login-flow failures become error
 * events, or a thrown RequestException2.
 */
package com.payu.android.sdk.internal.rest.request.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.internal.AuthErrorType;
import com.payu.android.sdk.internal.Checks;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.FieldInjector;
import com.payu.android.sdk.internal.ItemStore;
import com.payu.android.sdk.internal.LoginCredentials;
import com.payu.android.sdk.internal.LoginFlowException;
import com.payu.android.sdk.internal.MerchantTokenManager;
import com.payu.android.sdk.internal.OAuthGrant;
import com.payu.android.sdk.internal.OAuthService;
import com.payu.android.sdk.internal.OAuthToken;
import com.payu.android.sdk.internal.OptionalValue;
import com.payu.android.sdk.internal.PaymentErrorEvent2;
import com.payu.android.sdk.internal.PaymentSuccessEvent2;
import com.payu.android.sdk.internal.RefreshTokenStore;
import com.payu.android.sdk.internal.RequestEventBus;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.TokenExpiryPolicy;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class OAuthLoginRequest implements Request {

    private static final String TAG = OAuthLoginRequest.class.getSimpleName();

    public static final Parcelable.Creator<OAuthLoginRequest> CREATOR = new Parcelable.Creator<OAuthLoginRequest>() {
        @Override
        public OAuthLoginRequest createFromParcel(Parcel in) {
            return new OAuthLoginRequest(in);
        }

        @Override
        public OAuthLoginRequest[] newArray(int size) {
            return new OAuthLoginRequest[size];
        }
    };

    /**
     * Username and password to send; execute passes a null check on this field to
     * Checks.checkArgument before doing anything else.
     */
    public LoginCredentials credentials;

    /**
     * Picks where the new token goes: true stores it in payuUserStore next to the merchant user
     * token, false stores it in merchantUserStore; it is also passed in the success event.
     */
    public boolean merchantUser;

    public OAuthLoginRequest() {
    }

    /**
     * Reads username, password and flag byte in writeToParcel's order; any byte other than 1 reads
     * as false, and credentials is never null afterwards, even if nulls were written.
     */
    OAuthLoginRequest(Parcel in) {
        credentials = new LoginCredentials(in.readString(), in.readString());
        merchantUser = (in.readByte() == 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void execute() throws RequestException2 {
        Checks.checkArgument(credentials != null,
            "Request cannot be sent without credentials");
        try {
            // An absent merchant token ends execute with no store change and no event posted.
            final OptionalValue<OAuthToken> token = credentialsProvider.getToken();
            // Without a merchant token there is nothing to log in with.
            if (!token.isPresent()) {
                return;
            }
            // Sends the grant type text, the merchant access token and the user's credentials
            // together; failures here that surface as ServerException or LoginFlowException become
            // events below.
            final OAuthGrant grant = grantFactory.authorizeWithPassword("trusted_merchant_access_token_password",
                token.get().accessToken, credentials.username, credentials.password);
            OAuthToken payUToken = tokenParser.parse(grant);
            // Both stores drop any earlier PayU user token first, so the new token ends up only in
            // the store the branch below picks.
            payuUserStore.remove(UserType.PAYU_USER);
            merchantUserStore.remove(UserType.PAYU_USER);
            if (merchantUser) {
                // Expects a merchant user token to be stored already in merchantUserStore, since
                // get is called on it directly and then copied into payuUserStore.
                final OptionalValue<OAuthToken> merchantUserToken = merchantUserStore.get(UserType
                    .MERCHANT_USER);
                payuUserStore.put(UserType.MERCHANT_USER, merchantUserToken.get());
                payuUserStore.put(UserType.PAYU_USER, payUToken);
            } else {
                merchantUserStore.put(UserType.PAYU_USER, payUToken);
            }

            // The selection-change event goes to the payment bus before the success event goes to
            // the request bus.
            paymentEventBus.post(new SelectedPaymentMethodChangedEvent());
            eventBus.post(new PaymentSuccessEvent2(merchantUser));
        } catch (ServerException e) {
            // Only INVALID_CLIENT is thrown as RequestException2 carrying a generic error event;
            // every other error type is posted and execute returns normally.
            final AuthErrorType errorType = TokenExpiryPolicy.fromException(e);
            if (errorType.equals(AuthErrorType.INVALID_CLIENT)) {
                throw new RequestException2(e, new PaymentErrorEvent2());
            }
            eventBus.post(new PaymentErrorEvent2(errorType));
        } catch (LoginFlowException e) {
            // Login-flow failures post an error event with no specific error type.
            eventBus.post(new PaymentErrorEvent2());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null credentials are written as two null strings so the parcel layout stays fixed.
        dest.writeString(credentials == null ? null : credentials.username);
        dest.writeString(credentials == null ? null : credentials.password);
        dest.writeByte((byte) (merchantUser ? 1 : 0));
    }

    /**
     * Set only by RequestInjector.inject and not parcelled, so an unparcelled request must be
     * injected again before execute.
     */
    private OAuthService grantFactory;
    private TokenExpiryPolicy errorMapper;
    private RequestEventBus eventBus;
    private EventDispatcher paymentEventBus;
    private ItemStore merchantUserStore;
    private ItemStore payuUserStore;
    private RefreshTokenStore tokenParser;
    private MerchantTokenManager credentialsProvider;

    /**
     * Holds one set of collaborators and copies them onto each request it injects, so all those
     * requests share the same store and bus instances.
     */
    public static final class RequestInjector implements FieldInjector<OAuthLoginRequest> {

        private OAuthService grantFactory;
        private TokenExpiryPolicy errorMapper;
        private RequestEventBus eventBus;
        private EventDispatcher paymentEventBus;
        private ItemStore merchantUserStore;
        private ItemStore payuUserStore;
        private RefreshTokenStore tokenParser;
        private MerchantTokenManager credentialsProvider;

        public RequestInjector(OAuthService grantFactory, TokenExpiryPolicy errorMapper, ItemStore payuUserStore, ItemStore merchantUserStore,
                               RefreshTokenStore tokenParser, MerchantTokenManager credentialsProvider, RequestEventBus eventBus,
                               EventDispatcher paymentEventBus) {
            this.grantFactory = grantFactory;
            this.errorMapper = errorMapper;
            this.payuUserStore = payuUserStore;
            this.merchantUserStore = merchantUserStore;
            this.tokenParser = tokenParser;
            this.credentialsProvider = credentialsProvider;
            this.eventBus = eventBus;
            this.paymentEventBus = paymentEventBus;
        }

        @Override
        public final void inject(Request request) {
            // Any other Request type passed in fails this cast with ClassCastException.
            final OAuthLoginRequest oAuthLoginRequest = (OAuthLoginRequest) request;
            oAuthLoginRequest.grantFactory = grantFactory;
            oAuthLoginRequest.errorMapper = errorMapper;
            oAuthLoginRequest.payuUserStore = payuUserStore;
            oAuthLoginRequest.merchantUserStore = merchantUserStore;
            oAuthLoginRequest.tokenParser = tokenParser;
            oAuthLoginRequest.credentialsProvider = credentialsProvider;
            oAuthLoginRequest.eventBus = eventBus;
            oAuthLoginRequest.paymentEventBus = paymentEventBus;
        }
    }
}
