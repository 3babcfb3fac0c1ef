/*
 * Turns an OpenPayuOrderDetails from the REST layer into the public OpenPayuOrder. It copies the
 * plain fields across and delegates the currency and the status to the two injected converters. A
 * null input yields null.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderDetails;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.OpenPayuOrderStatus;

public final class OrderConverter implements Converter<OpenPayuOrderDetails, OpenPayuOrder> {

    private final Converter<com.payu.android.sdk.internal.Currency, Currency> currencyConverter;
    private final Converter<com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderStatus, OpenPayuOrderStatus> statusConverter;

    /**
     * The converters are taken as interfaces. With CurrencyConverter and OrderStatusConverter, a
     * null currency or status passes through as null.
     */
    public OrderConverter(Converter<com.payu.android.sdk.internal.Currency, Currency> currencyConverter,
                          Converter<com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderStatus, OpenPayuOrderStatus> statusConverter) {
        this.currencyConverter = currencyConverter;
        this.statusConverter = statusConverter;
    }

    @Override
    public OpenPayuOrder convert(OpenPayuOrderDetails orderRequest) {
        if (orderRequest == null) {
            return null;
        }

        final OpenPayuOrder order = new OpenPayuOrder();
        order.setOrderId(orderRequest.orderId);
        order.setExtOrderId(orderRequest.extOrderId);
        order.setNotifyUrl(orderRequest.notifyUrl);
        order.setMerchantPosId(orderRequest.merchantPosId);
        order.setDescription(orderRequest.description);
        // With CurrencyConverter, an unlisted currency throws ConverterException here, so no order
        // is returned even though earlier fields were already set.
        order.setCurrencyCode(currencyConverter.convert(orderRequest.currencyCode));
        order.setTotalAmount(orderRequest.totalAmount);
        order.setCustomerIp(orderRequest.customerIp);
        // The status is converted last. With OrderStatusConverter, an unlisted status also throws,
        // and the built order is discarded.
        order.setStatus(statusConverter.convert(orderRequest.status));

        return order;
    }
}
