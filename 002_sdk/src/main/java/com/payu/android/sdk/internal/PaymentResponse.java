/*
 * Gson model of a payment response: how the payment must be authorized next, the order, payment
 * and external ids, and the URLs to continue or redirect to. It implements Serializable, so
 * instances can go where Java serialization is used. A Builder collects values in fields and
 * passes them to the constructor in build.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class PaymentResponse implements Serializable {
    @SerializedName("authorization")
    public AuthorizationType authorization;
    @SerializedName("continueUrl")
    public String continueUrl;
    @SerializedName("orderId")
    public String orderId;
    @SerializedName("paymentId")
    public String paymentId;
    @SerializedName("redirectUri")
    public String redirectUri;
    @SerializedName("redirectMobileUri")
    public String redirectMobileUri;
    @SerializedName("extOrderId")
    public String extOrderId;

    public enum AuthorizationType {
        NOT_REQUIRED,
        PEX_STRONG,
        PAY_BY_LINK,
        CVV,
        /**
         * "3DS" cannot be a Java identifier, so the constant is named _3DS and SerializedName maps
         * the wire value to it.
         */
        @SerializedName("3DS")
        _3DS
    }

    public static final class Builder {
        public AuthorizationType authorization;
        public String continueUrl;
        private String orderId;
        public String paymentId;
        public String redirectUri;
        public String redirectMobileUri;
        private String extOrderId;

        public final PaymentResponse build() {
            // The constructor takes its arguments in a different order from the field
            // declarations: paymentId first, authorization fourth, extOrderId last.
            return new PaymentResponse(this.paymentId, this.redirectUri,
                    this.redirectMobileUri, this.authorization, this.continueUrl, this.orderId, this.extOrderId);
        }
    }

    public PaymentResponse(String paymentId, String redirectUri, String redirectMobileUri,
                           AuthorizationType authorization, String continueUrl,
                           String orderId, String extOrderId) {
        this.paymentId = paymentId;
        this.redirectUri = redirectUri;
        this.redirectMobileUri = redirectMobileUri;
        this.authorization = authorization;
        this.continueUrl = continueUrl;
        this.orderId = orderId;
        this.extOrderId = extOrderId;
    }
}
