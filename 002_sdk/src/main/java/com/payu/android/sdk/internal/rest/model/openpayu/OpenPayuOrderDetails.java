/*
 * Holds one order as public fields with a setter for each but no getters, so readers use the
 * fields directly.
 */
package com.payu.android.sdk.internal.rest.model.openpayu;

import com.payu.android.sdk.internal.Currency;

/**
 * An order in the server's order status response.
 */
public class OpenPayuOrderDetails {
    public String orderId;
    public String extOrderId;
    public String description;
    /** In the currency's minor units. */
    public long totalAmount;
    /**
     * The internal Currency type imported above, not the payment.model enum.
     */
    public Currency currencyCode;
    public String customerIp;
    public String merchantPosId;
    public String notifyUrl;
    /**
     * Resolves to the OpenPayuOrderStatus of this package, not the payment.model one.
     */
    public OpenPayuOrderStatus status;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setExtOrderId(String extOrderId) {
        this.extOrderId = extOrderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Example: 12.50 in a two-decimal currency is stored as 1250.
     */
    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setCurrencyCode(Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setCustomerIp(String customerIp) {
        this.customerIp = customerIp;
    }

    public void setMerchantPosId(String merchantPosId) {
        this.merchantPosId = merchantPosId;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setStatus(OpenPayuOrderStatus status) {
        this.status = status;
    }
}
