/*
 * Part of the stand-in for the payment REST server used by the example and the tests (see
 * StubServer): an order the server holds, with the payment made for it.
 */
package com.payu.android.sdk.stubs;

public final class Order {
    /** The order states of the order status call. */
    public enum Status { NEW, PENDING, CANCELED, REJECTED, COMPLETED, WAITING_FOR_CONFIRMATION }

    public final String orderId;
    public final String posId;
    public final String extOrderId;
    public final String description;
    public final long totalAmount;
    public final String currencyCode;
    public volatile Status status = Status.NEW;
    /** Set when the order is paid through the SDK's order call. */
    public volatile String paymentId;
    public volatile String authorization;
    public volatile String payMethodType;
    public volatile String notifyUrl;
    public volatile String continueUrl;
    public volatile String customerIp;
    volatile String refReqId;
    public volatile Wallet.Card card;

    Order(String orderId, String posId, String extOrderId, String description, long totalAmount,
          String currencyCode) {
        this.orderId = orderId;
        this.posId = posId;
        this.extOrderId = extOrderId;
        this.description = description;
        this.totalAmount = totalAmount;
        this.currencyCode = currencyCode;
    }
}
