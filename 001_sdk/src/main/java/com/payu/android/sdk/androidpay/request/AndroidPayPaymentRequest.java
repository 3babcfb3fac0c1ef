/*
 * Submits an Android Pay payment. The request carries an AndroidPayPaymentParcelable through a
 * Parcel. On execute it validates that data, copies the token fields into an AndroidPayToken and
 * the order id into an AndroidPayPayment, sends the payment through the SessionProvider, and then
 * posts an AndroidPayPaymentEvent. Only the payment parcelable is parceled: the event bus, session
 * provider and delegate must be injected by PaymentRequestInitializer.applyTo after unparceling
 * and before execute.
 */
package com.payu.android.sdk.androidpay.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.payu.android.sdk.androidpay.model.AndroidPayPaymentParcelable;
import com.payu.android.sdk.androidpay.model.AndroidPayTokenParcelable;
import com.payu.android.sdk.internal.AndroidPayErrorEvent;
import com.payu.android.sdk.internal.AndroidPayPayment;
import com.payu.android.sdk.internal.AndroidPayPaymentEvent;
import com.payu.android.sdk.internal.AndroidPayToken;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.MembersInjector;
import com.payu.android.sdk.internal.Objects;
import com.payu.android.sdk.internal.PaymentDelegate;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.ServerRequestException;
import com.payu.android.sdk.internal.SessionProvider;
import com.payu.android.sdk.internal.ServerException;
import com.payu.android.sdk.internal.rest.request.Request;

public class AndroidPayPaymentRequest implements Request {

    public static final Parcelable.Creator<AndroidPayPaymentRequest> CREATOR = new Parcelable.Creator<AndroidPayPaymentRequest>() {
        @Override
        public AndroidPayPaymentRequest createFromParcel(Parcel source) {
            return new AndroidPayPaymentRequest(source);
        }

        @Override
        public AndroidPayPaymentRequest[] newArray(int size) {
            return new AndroidPayPaymentRequest[size];
        }
    };
    private EventBus eventBus;
    private SessionProvider sessionProvider;
    private PaymentDelegate paymentDelegate;
    private AndroidPayPaymentParcelable paymentParcelable;

    /**
     * This is the only constructor and it is reached through CREATOR, so the injected fields start
     * null on every instance.
     */
    private AndroidPayPaymentRequest(Parcel parcel) {
        paymentParcelable = parcel.readParcelable(AndroidPayPaymentParcelable.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void execute() throws RequestException {
        try {
            PaymentDelegate paymentDelegate = this.paymentDelegate;
            AndroidPayPaymentParcelable paymentParcelable = this.paymentParcelable;

            // These checks run before anything is built or sent: a null payment, token or order id
            // stops execute with the given message. The token's three strings are not checked and
            // are copied as they are, null included.
            Preconditions.checkNotNull(paymentParcelable, "androidPayPayment is required");
            Preconditions.checkNotNull(paymentParcelable.token, "androidPayToken is required");
            Preconditions.checkNotNull(paymentParcelable.orderId, "orderId is required");
            AndroidPayTokenParcelable token = paymentParcelable.token;
            // The builders expose their target objects directly. Fields are assigned on
            // tokenBuilder.token and paymentBuilder.payment, and those same objects are taken
            // without a separate build call.
            AndroidPayToken.Builder tokenBuilder = new AndroidPayToken.Builder();
            tokenBuilder.token.protocolVersion = token.protocolVersion;
            tokenBuilder.token.signature = token.signature;
            tokenBuilder.token.signedMessage = token.signedMessage;
            AndroidPayToken androidPayToken = tokenBuilder.token;
            AndroidPayPayment.Builder paymentBuilder = new AndroidPayPayment.Builder();
            paymentBuilder.payment.token = androidPayToken;
            paymentBuilder.payment.orderId = paymentParcelable.orderId;
            AndroidPayPayment androidPayment = paymentBuilder.payment;
            SessionProvider sessionProvider = this.sessionProvider;
            // If pay throws ServerException, control jumps to the catch and no
            // AndroidPayPaymentEvent is posted.
            sessionProvider.pay(androidPayment);

            // The payment is sent, and its event posted, only after every check above has passed.
            eventBus.post(new AndroidPayPaymentEvent());
        } catch (ServerException exception) {
            // Only ServerException is wrapped, and AndroidPayErrorEvent is attached to it.
            throw new ServerRequestException(exception, new AndroidPayErrorEvent());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the payment data. The collaborators are not parceled and must be injected
        // again on the receiving side.
        dest.writeParcelable(paymentParcelable, flags);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndroidPayPaymentRequest that = (AndroidPayPaymentRequest) o;

        // Compares only the payment data, so two requests for the same token and order id are
        // equal whatever collaborators were injected.
        return Objects.equal(paymentParcelable, that.paymentParcelable);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(paymentParcelable);
    }

    /**
     * Holds one set of collaborators and injects them into payment requests. applyTo casts its
     * argument, so any other Request type throws ClassCastException.
     */
    public static final class PaymentRequestInitializer implements MembersInjector<AndroidPayPaymentRequest> {

        private final SessionProvider sessionProvider;
        private final EventBus eventBus;
        private final PaymentDelegate paymentDelegate;

        public PaymentRequestInitializer(SessionProvider sessionProvider,
                                         EventBus eventBus,
                                         PaymentDelegate paymentDelegate) {
            this.sessionProvider = sessionProvider;
            this.eventBus = eventBus;
            this.paymentDelegate = paymentDelegate;
        }

        @Override
        public void applyTo(Request instance) {
            AndroidPayPaymentRequest paymentRequest = (AndroidPayPaymentRequest) instance;
            paymentRequest.sessionProvider = sessionProvider;
            paymentRequest.eventBus = eventBus;
            paymentRequest.paymentDelegate = paymentDelegate;
        }
    }

}
