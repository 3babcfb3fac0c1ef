/*
 * Logs a user in by exchanging the user's credentials, together with a merchant access token, for
 * an OAuth token. It then stores that token and reports the outcome on an event bus. The Parcel
 * holds only the credentials and the usesMerchantUser flag, so LoginInjector.inject must set every
 * service field before send is called. send reads the merchant token and calls the authorize
 * endpoint. It clears the stored PayU user entry from both card stores, saves the new token
 * according to the flag, and posts a sticky success event. Failures become sticky
 * LoginErrorResponseEvents, except an invalid client, which is thrown.
 */
package com.payu.android.sdk.internal.rest.request.oauth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.MerchantTokenManager;
import com.payu.android.sdk.shade.retrofit.RetrofitError;
import com.payu.android.sdk.internal.AuthError;
import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.ErrorMapper;
import com.payu.android.sdk.internal.OAuthAccessToken;
import com.payu.android.sdk.internal.OAuthApi;
import com.payu.android.sdk.internal.OAuthTokenMapper;
import com.payu.android.sdk.internal.PayuException;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.StringPair;
import com.payu.android.sdk.internal.TokenResponse;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.event.LoginErrorResponseEvent;
import com.payu.android.sdk.internal.event.LoginSuccessResponseEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;

public class OAuthLoginRequest implements Request {

    public static final Creator<OAuthLoginRequest> CREATOR = new Creator<OAuthLoginRequest>() {

        public final OAuthLoginRequest createFromParcel(Parcel source) {
            return new OAuthLoginRequest(source);
        }

        public final OAuthLoginRequest[] newArray(int size) {
            return new OAuthLoginRequest[size];
        }
    };

    private static final String TAG = OAuthLoginRequest.class.getSimpleName();

    /**
     * This field and the other service fields below are set only by LoginInjector.inject. They
     * stay null on a request built by either constructor.
     */
    private OAuthApi tokenService;

    private ErrorMapper errorMapper;

    /**
     * Which of the two card stores receives the new token depends on usesMerchantUser.
     */
    private CardStore payuUserStore;

    private CardStore merchantUserStore;

    private OAuthTokenMapper tokenConverter;

    private MerchantTokenManager accessTokenProvider;

    private EventBus eventBus;

    private OneTimeEventPoster eventPoster;

    /**
     * first and second are passed, in that order, to authorize after the merchant access token.
     */
    public StringPair credentials;

    /**
     * When true, the token goes into payuUserStore, next to the merchant user entry copied from
     * merchantUserStore. When false, it goes into merchantUserStore.
     */
    public boolean usesMerchantUser;

    /**
     * Leaves credentials null, so send fails its precondition unless the caller sets them (as the
     * login screen does) or the request is rebuilt from a Parcel.
     */
    public OAuthLoginRequest() {
    }

    /**
     * Reads in the order writeToParcel writes. credentials is always non-null afterwards, even
     * when both strings were written as null.
     */
    OAuthLoginRequest(Parcel source) {
        credentials = new StringPair(source.readString(), source.readString());
        // A byte of 1 means true; any other value means false.
        usesMerchantUser = source.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Has no return value. Callers learn the outcome from the events posted on the bus, or from
     * the thrown PaymentErrorEvent.
     */
    @Override
    public void send() throws PaymentErrorEvent {
        // Throws IllegalStateException when credentials were never set.
        Preconditions.checkState(credentials != null, "Request cannot be sent without credentials");

        try {
            Optional<OAuthAccessToken> tokenOptional = accessTokenProvider.getAccessToken();
            // Without a merchant access token, nothing is sent and no event of any kind is posted.
            if (tokenOptional.isPresent()) {
                final TokenResponse tokenResponse = tokenService.authorize("trusted_merchant_access_token_password",
                        tokenOptional.get().accessToken,
                        credentials.first,
                        credentials.second);
                // The token is converted before any store is touched. If authorize or the
                // conversion fails, the stored tokens are left unchanged.
                final OAuthAccessToken accessToken = tokenConverter.toAccessToken(tokenResponse);

                // Removes the PayU user entry from both stores before saving into one of them.
                // This keeps a token from an earlier login with the other flag value from being
                // left behind.
                payuUserStore.deleteCard(UserType.PAYU_USER);
                merchantUserStore.deleteCard(UserType.PAYU_USER);

                if (usesMerchantUser) {
                    // The get call requires a merchant user entry to exist in merchantUserStore.
                    // Guava's Optional.get throws IllegalStateException when the value is absent,
                    // and neither catch below handles that exception.
                    payuUserStore.saveCard(UserType.MERCHANT_USER, merchantUserStore.findCard(UserType.MERCHANT_USER).get());
                    payuUserStore.saveCard(UserType.PAYU_USER, accessToken);
                } else {
                    merchantUserStore.saveCard(UserType.PAYU_USER, accessToken);
                }
                // Posts the payment-method change event first. The success event is then posted as
                // sticky, so subscribers that register later still receive it.
                eventPoster.postOneTime(new SelectedPaymentMethodChangedEvent());
                eventBus.postSticky(new LoginSuccessResponseEvent(usesMerchantUser));
            }
        } catch (RetrofitError apiError) {
            // Uses the static mapper, so the injected errorMapper field plays no part here.
            AuthError error = ErrorMapper.toErrorCode(apiError);

            // only an invalid client is rethrown; other errors are posted as events
            if (error.equals(AuthError.INVALID_CLIENT)) {
                // The thrown event carries the original RetrofitError and an error event that has
                // no AuthError.
                throw new PaymentErrorEvent(apiError, new LoginErrorResponseEvent());
            } else {
                eventBus.postSticky(new LoginErrorResponseEvent(error));
            }
        } catch (PayuException e) {
            // A PayuException raised by any call above ends as a generic login error, without a
            // specific AuthError.
            eventBus.postSticky(new LoginErrorResponseEvent());
        }
    }

    /**
     * Writes null strings in place of missing credentials. This keeps the layout fixed at two
     * strings and one byte, which the Parcel constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(credentials == null ? null : credentials.first);
        dest.writeString(credentials == null ? null : credentials.second);
        dest.writeByte((byte) (usesMerchantUser ? 1 : 0));
    }

    /**
     * Holds the shared services and copies them onto a request. inject must run on every new or
     * unparcelled request before send, because none of these services are parcelled.
     */
    public static final class LoginInjector implements RequestInjector<OAuthLoginRequest> {

        private OAuthApi tokenService;

        private ErrorMapper errorMapper;

        private CardStore payuUserStore;

        private CardStore merchantUserStore;

        private OAuthTokenMapper tokenConverter;

        private MerchantTokenManager credentialsProvider;

        private EventBus eventBus;

        private OneTimeEventPoster eventPoster;

        public LoginInjector(OAuthApi tokenService,
                             ErrorMapper errorMapper,
                             CardStore payuUserStore,
                             CardStore merchantUserStore,
                             OAuthTokenMapper tokenConverter,
                             MerchantTokenManager credentialsProvider,
                             EventBus eventBus,
                             OneTimeEventPoster eventPoster) {
            this.tokenService = tokenService;
            this.errorMapper = errorMapper;
            this.payuUserStore = payuUserStore;
            this.merchantUserStore = merchantUserStore;
            this.tokenConverter = tokenConverter;
            this.credentialsProvider = credentialsProvider;
            this.eventBus = eventBus;
            this.eventPoster = eventPoster;
        }

        @Override
        public final void inject(Request request) {
            // Casts without a check, so any other Request type throws ClassCastException.
            final OAuthLoginRequest loginRequest = (OAuthLoginRequest) request;
            loginRequest.tokenService = tokenService;
            loginRequest.errorMapper = errorMapper;
            loginRequest.payuUserStore = payuUserStore;
            loginRequest.merchantUserStore = merchantUserStore;
            loginRequest.tokenConverter = tokenConverter;
            // The field named credentialsProvider here becomes the request's accessTokenProvider.
            loginRequest.accessTokenProvider = credentialsProvider;
            loginRequest.eventBus = eventBus;
            loginRequest.eventPoster = eventPoster;
        }
    }
}
