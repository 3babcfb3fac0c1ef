/*
 * The constructor turns each nullable string and the map into an Optional, so null means absent.
 * writeToParcel and CREATOR must use the same order: authorization name, redirect URI, payment id,
 * success URL, error URL, continue URL, parameter count and pairs, order id, external order id.
 * Changing the order or the count of fields on one side only breaks unparceling. Only the
 * authorization and the redirect URI are not final.
 */
package com.payu.android.sdk.internal.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Optional;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an authorization step needs of a created order: its authorization type, where the step
 * starts (redirectUri, with postParameters for a POST), where the page returns (continueUrl, or
 * the success and error redirect URLs), the payment to cancel and the ids the final event
 * reports. Only the payment id is a plain value; everything else may be absent.
 */
public class AuthorizationDetails implements Parcelable {

    /**
     * Not final, so it can be replaced after construction. It may be null; it is parceled as a
     * null string.
     */
    public OrderPaymentResult.PaymentAuthorization paymentAuthorization;
    /**
     * Also reassignable, unlike the other Optional fields.
     */
    public Optional<String> redirectUri;
    /**
     * Not wrapped in an Optional. writeString and readString carry a null through unchanged.
     */
    public final String paymentId;
    public final Optional<String> successRedirectUrl;
    public final Optional<String> errorRedirectUrl;
    public final Optional<String> continueUrl;
    /**
     * The map's iteration order fixes the order of the parcel pairs. Reading back always yields a
     * LinkedHashMap in that written order.
     */
    public final Optional<Map<String, String>> postParameters;
    public final Optional<String> orderId;
    public final Optional<String> extOrderId;

    public AuthorizationDetails(OrderPaymentResult.PaymentAuthorization paymentAuthorization, String redirectUri,
                                String paymentId, String successRedirectUrl, String errorRedirectUrl,
                                String continueUrl, Map<String, String> postParameters, String orderId,
                                String extOrderId) {
        this.paymentAuthorization = paymentAuthorization;
        this.redirectUri = Optional.fromNullable(redirectUri);
        this.paymentId = paymentId;
        this.successRedirectUrl = Optional.fromNullable(successRedirectUrl);
        this.errorRedirectUrl = Optional.fromNullable(errorRedirectUrl);
        this.continueUrl = Optional.fromNullable(continueUrl);
        this.postParameters = Optional.fromNullable(postParameters);
        this.orderId = Optional.fromNullable(orderId);
        this.extOrderId = Optional.fromNullable(extOrderId);
    }

    public Optional<String> getOrderId() {
        // Returns the same Optional instance as the public field.
        return orderId;
    }

    public Optional<String> getExtOrderId() {
        return extOrderId;
    }

    /**
     * The values collected before the details are made, in the constructor's terms.
     */
    public static final class Builder {
        /**
         * Apart from the authorization and the payment id, which start null, every field starts
         * absent.
         */
        public OrderPaymentResult.PaymentAuthorization authorization;
        public Optional<String> redirectUri = Optional.absent();
        public String paymentId;
        public Optional<String> successRedirectUrl = Optional.absent();
        public Optional<String> errorRedirectUrl = Optional.absent();
        public Optional<String> continueUrl = Optional.absent();
        public Optional<String> orderId = Optional.absent();
        public Optional<String> extOrderId = Optional.absent();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written by constant name and read back with valueOf. A name that matches no constant
        // makes valueOf throw IllegalArgumentException.
        dest.writeString(paymentAuthorization == null ? null : paymentAuthorization.name());
        dest.writeString(redirectUri.orNull());
        dest.writeString(paymentId);
        dest.writeString(successRedirectUrl.orNull());
        dest.writeString(errorRedirectUrl.orNull());
        dest.writeString(continueUrl.orNull());
        // The POST parameters as their count (-1: none) and then name, value pairs in order.
        dest.writeInt(postParameters.isPresent() ? postParameters.get().size() : -1);
        if (postParameters.isPresent()) {
            for (Map.Entry<String, String> entry : postParameters.get().entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeString(entry.getValue());
            }
        }
        // The ids come last. CREATOR reads them as the last two constructor arguments, and Java
        // evaluates arguments left to right, so the order id is read before the external order id.
        dest.writeString(orderId.orNull());
        dest.writeString(extOrderId.orNull());
    }

    public static final Parcelable.Creator<AuthorizationDetails> CREATOR = new Parcelable.Creator<AuthorizationDetails>() {
        @Override
        public AuthorizationDetails createFromParcel(Parcel in) {
            String authorization = in.readString();
            String redirectUri = in.readString();
            String paymentId = in.readString();
            String successRedirectUrl = in.readString();
            String errorRedirectUrl = in.readString();
            String continueUrl = in.readString();
            // The count separates the cases: -1 becomes a null map and then absent, while 0
            // becomes a present empty map. So an empty map round-trips as present, not absent.
            int parameterCount = in.readInt();
            Map<String, String> postParameters = parameterCount < 0 ? null : new LinkedHashMap<String, String>();
            // With a negative count the loop never runs, so the null map is never used.
            for (int i = 0; i < parameterCount; i++) {
                // The key argument is evaluated before the value, which matches the key-then-value
                // writes.
                postParameters.put(in.readString(), in.readString());
            }
            return new AuthorizationDetails(
                    authorization == null ? null : OrderPaymentResult.PaymentAuthorization.valueOf(authorization),
                    redirectUri, paymentId, successRedirectUrl, errorRedirectUrl, continueUrl, postParameters,
                    in.readString(), in.readString());
        }

        @Override
        public AuthorizationDetails[] newArray(int size) {
            // Slots start null and are filled by the caller.
            return new AuthorizationDetails[size];
        }
    };
}
