/*
 * Mutable bean for an order's details, filled through setters and read through getters. It holds
 * the same nine fields as the openpayu OpenPayuOrderDetails, but private and typed with this
 * package's Currency and OpenPayuOrderStatus enums.
 */
package com.payu.android.sdk.payment.model;

/**
 * An order as the server holds it (OrderDetailsRequest).
 */
public class OpenPayuOrder {
    private String orderId;
    private String extOrderId;
    private String notifyUrl;
    private String merchantPosId;
    private String description;
    /**
     * This package's Currency: PLN, CZK or EUR.
     */
    private Currency currencyCode;
    /**
     * Stays 0 until set; for example, 12.50 PLN is 1250.
     */
    private long totalAmount;
    private String customerIp;
    /**
     * Null until set, otherwise one of this package's six order states.
     */
    private OpenPayuOrderStatus status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtOrderId() {
        return extOrderId;
    }

    public void setExtOrderId(String extOrderId) {
        this.extOrderId = extOrderId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getMerchantPosId() {
        return merchantPosId;
    }

    public void setMerchantPosId(String merchantPosId) {
        this.merchantPosId = merchantPosId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Currency getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(Currency currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** In the currency's minor units. */
    public long getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCustomerIp() {
        return customerIp;
    }

    public void setCustomerIp(String customerIp) {
        this.customerIp = customerIp;
    }

    public OpenPayuOrderStatus getStatus() {
        return status;
    }

    public void setStatus(OpenPayuOrderStatus status) {
        this.status = status;
    }
}
