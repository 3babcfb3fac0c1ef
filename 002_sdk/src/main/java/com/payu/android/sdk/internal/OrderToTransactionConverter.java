/*
 * Converts an SDK Order into the OrderDetails request body and adds the continue URL from the
 * ContinueUrlProvider.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.Function;
import com.payu.android.sdk.payment.model.Order;

public final class OrderToTransactionConverter
        implements Function<Order, OrderDetails> {

    private ContinueUrlProvider holder;

    public OrderToTransactionConverter(ContinueUrlProvider holder) {
        this.holder = holder;
    }

    public final OrderDetails convert(Order order) {
        // The currency enum constant's name becomes the currency code string; a null currency
        // throws NullPointerException.
        String currencyCode = order.getCurrency().name();
        String notifyUrl = order.getNotifyUrl();
        String orderDescription = order.getDescription();
        String extOrderId = order.getExtOrderId();
        Long totalAmount = order.getAmount();
        // The continue URL is read at each conversion, so changes to the provider apply to later
        // orders.
        String continueUrl = holder.getContinueUrl();
        return new OrderDetails(currencyCode, notifyUrl, orderDescription, extOrderId, totalAmount, continueUrl);
    }

    @Override
    public final OrderDetails apply(Order order) {
        return convert(order);
    }

}
