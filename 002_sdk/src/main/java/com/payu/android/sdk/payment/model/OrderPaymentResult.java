/*
 * Carries the outcome of an order payment: which authorization step, if any, is needed, the
 * redirect and continue URLs, an optional map of POST parameters, and the payment, order and
 * external order ids. Builder collects values without validation and passes them to the
 * ten-argument constructor, so anything never set stays null. Apart from setContinueUrl the object
 * is read-only, and getAuthorizationDetails repackages most of its fields into an
 * AuthorizationDetails.
 */
package com.payu.android.sdk.payment.model;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class OrderPaymentResult implements Serializable {

    private PaymentAuthorization authorization;
    private String redirectUri;
    private String paymentId;
    private Map<String, String> postParameterMap;
    private String continueUrl;
    private String redirectMobileUri;
    private String successRedirectUrl;
    private String errorRedirectUrl;
    private String orderId;
    private String extOrderId;

    public static class Builder {
        private String paymentId;
        private String redirectUri;
        private String redirectMobileUri;
        private PaymentAuthorization authorization;
        private Map<String, String> postParameterMap;
        private String continueUrl;
        private String successRedirectUrl;
        private String errorRedirectUrl;
        private String orderId;
        private String extOrderId;

        public OrderPaymentResult build() {
            // The constructor takes ten parameters, eight of them Strings, so a value in the wrong
            // position still compiles; the argument order must follow the constructor signature,
            // not the field order.
            return new OrderPaymentResult(paymentId, redirectUri, redirectMobileUri, authorization, successRedirectUrl, errorRedirectUrl, continueUrl, postParameterMap, orderId, extOrderId);
        }

        public Builder withAuthorization(PaymentAuthorization authorization) {
            this.authorization = authorization;
            return this;
        }

        public Builder withContinueUrl(String continueUrl) {
            this.continueUrl = continueUrl;
            return this;
        }

        public Builder withErrorRedirectUrl(String errorRedirectUrl) {
            this.errorRedirectUrl = errorRedirectUrl;
            return this;
        }

        public Builder withPaymentId(String paymentId) {
            this.paymentId = paymentId;
            return this;
        }

        public Builder withRedirectMobileUri(String redirectMobileUri) {
            this.redirectMobileUri = redirectMobileUri;
            return this;
        }

        /**
         * The map is stored as given; a non-null map, even an empty one, makes isPostRequest
         * return true.
         */
        public Builder withRedirectPostParameters(Map<String, String> params) {
            this.postParameterMap = params;
            return this;
        }

        public Builder withRedirectUri(String redirectUri) {
            this.redirectUri = redirectUri;
            return this;
        }

        public Builder withSuccessRedirectUrl(String successRedirectUrl) {
            this.successRedirectUrl = successRedirectUrl;
            return this;
        }

        public Builder withOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder withExtOrderId(String extOrderId) {
            this.extOrderId = extOrderId;
            return this;
        }
    }

    /**
     * Lists the kinds of authorization a payment can require; Gson reads and writes _3DS as "3DS"
     * through its SerializedName, since a Java identifier cannot start with a digit.
     */
    public enum PaymentAuthorization {
        NOT_REQUIRED,
        PEX_STRONG,
        PAY_BY_LINK,
        CVV,
        @SerializedName("3DS")
        _3DS
    }

    public OrderPaymentResult(String paymentId, String redirectUri, String redirectMobileUri, PaymentAuthorization authorization, String successRedirectUrl, String errorRedirectUrl, String continueUrl, Map<String, String> postParameterMap, String orderId, String extOrderId) {
        this.paymentId = paymentId;
        this.redirectUri = redirectUri;
        this.redirectMobileUri = redirectMobileUri;
        this.authorization = authorization;
        this.successRedirectUrl = successRedirectUrl;
        this.errorRedirectUrl = errorRedirectUrl;
        this.continueUrl = continueUrl;
        this.postParameterMap = postParameterMap;
        this.orderId = orderId;
        this.extOrderId = extOrderId;
    }

    public PaymentAuthorization getAuthorization() {
        return authorization;
    }

    /**
     * Builds a new AuthorizationDetails on each call from nine of the fields; redirectMobileUri is
     * not passed.
     */
    public AuthorizationDetails getAuthorizationDetails() {
        return new AuthorizationDetails(authorization, redirectUri, paymentId, successRedirectUrl, errorRedirectUrl, continueUrl, postParameterMap, orderId, extOrderId);
    }

    /**
     * Returns true whenever postParameterMap is non-null, including an empty map; the map's
     * contents are not checked.
     */
    public boolean isPostRequest() {
        return postParameterMap != null;
    }

    public String getContinueUrl() {
        return continueUrl;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public Map<String, String> getPostParameterMap() {
        return postParameterMap;
    }

    public String getRedirectMobileUri() {
        return redirectMobileUri;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    /**
     * This is the only setter, so continueUrl is the one field that can change after construction;
     * a later getAuthorizationDetails call picks up the new value.
     */
    public void setContinueUrl(String continueUrl) {
        this.continueUrl = continueUrl;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public String getErrorRedirectUrl() {
        return errorRedirectUrl;
    }

    public String getSuccessRedirectUrl() {
        return successRedirectUrl;
    }
}
