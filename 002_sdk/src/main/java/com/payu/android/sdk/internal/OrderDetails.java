/*
 * Gson model of an order: currency, notify and continue URLs, description, external id, total
 * amount and an optional pay method. The pay method is nested as PayMethods holding one PayMethod
 * of a given type and value, giving the JSON shape payMethods: { payMethod: { type, value } }. The
 * order and both nested types define value equality over all their fields, so two orders are equal
 * only when every field matches, including the nested pay method. The constructor sets everything
 * except payMethods, which callers assign through the public field.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.payu.android.sdk.shade.com.google.gson.annotations.SerializedName;

public final class OrderDetails {
    @SerializedName("currencyCode")
    private String currencyCode;
    @SerializedName("continueUrl")
    public String continueUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("extOrderId")
    private String extOrderId;
    @SerializedName("notifyUrl")
    private String notifyUrl;
    @SerializedName("payMethods")
    public PayMethods payMethods;
    /**
     * This is a boxed Long, so an unset amount stays null and default Gson output omits it rather
     * than writing 0.
     */
    @SerializedName("totalAmount")
    public Long totalAmount;

    /**
     * Kinds of payment method. None carries a SerializedName, so Gson writes the constant names as
     * they stand.
     */
    public enum PayMethodType {
        ACCOUNT_BANK,
        ACCOUNT_PEX,
        BANK_TOKEN,
        CARD,
        CARD_TOKEN,
        PBL,
        VOUCHER
    }

    public static final class PayMethod {
        @SerializedName("type")
        public PayMethodType type;
        @SerializedName("value")
        private String value;

        public PayMethod(PayMethodType type, String value) {
            this.type = type;
            this.value = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            PayMethod payMethod = (PayMethod) obj;
            // Both type and value must match, and Objects.equal treats two nulls as equal, so
            // PayMethod(CARD, null) equals another PayMethod(CARD, null).
            if (Objects.equal(this.type, payMethod.type)) {
                if (Objects.equal(this.value, payMethod.value)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(this.type, this.value);
        }
    }

    public static final class PayMethods {
        @SerializedName("payMethod")
        public PayMethod payMethod;

        public PayMethods(PayMethod payMethod) {
            this.payMethod = payMethod;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            return Objects.equal(this.payMethod, ((PayMethods) obj).payMethod);
        }

        @Override
        public final int hashCode() {
            return Objects.hashCode(this.payMethod);
        }
    }

    /**
     * The parameter order differs from the field order: notifyUrl is second and continueUrl last.
     * Swapping two string arguments still compiles.
     */
    public OrderDetails(String currencyCode, String notifyUrl, String description, String extOrderId,
                        Long totalAmount, String continueUrl) {
        this.currencyCode = currencyCode;
        this.notifyUrl = notifyUrl;
        this.description = description;
        this.extOrderId = extOrderId;
        this.totalAmount = totalAmount;
        this.continueUrl = continueUrl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // The nested checks stop at the first field that differs. payMethods is compared as well,
        // so two orders built with the same arguments differ once only one of them has a pay
        // method assigned.
        OrderDetails that = (OrderDetails) obj;
        if (Objects.equal(this.currencyCode, that.currencyCode)) {
            if (Objects.equal(this.notifyUrl, that.notifyUrl)) {
                if (Objects.equal(this.description, that.description)) {
                    if (Objects.equal(this.extOrderId, that.extOrderId)) {
                        if (Objects.equal(this.totalAmount, that.totalAmount)) {
                            if (Objects.equal(this.payMethods, that.payMethods)) {
                                if (Objects.equal(this.continueUrl, that.continueUrl)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same seven fields that equals compares, so equal orders always produce the
        // same hash.
        return Objects.hashCode(this.currencyCode, this.notifyUrl, this.description, this.extOrderId,
                this.totalAmount, this.payMethods, this.continueUrl);
    }

    @Override
    public final String toString() {
        // The labels carry an m prefix and name payMethods as mPaymentMethods, so log output
        // differs from the JSON field names.
        return MoreObjects.toStringHelper(this).add("mCurrencyCode", this.currencyCode)
                .add("mNotifyUrl", this.notifyUrl).add("mDescription", this.description)
                .add("mExtOrderId", this.extOrderId).add("mTotalAmount", this.totalAmount)
                .add("mPaymentMethods", this.payMethods).add("mContinueUrl", this.continueUrl)
                .toString();
    }
}
