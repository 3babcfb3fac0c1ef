package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.OpenPayuOrder;
import com.payu.android.sdk.payment.model.OpenPayuOrderStatus;

/**
 * Copies an OrderRequest field by field into a public OpenPayuOrder, handing currency and status
 * to the injected converters.
 */
public final class OrderConverter implements Converter<OrderRequest, OpenPayuOrder> {

    private final Converter<CurrencyCode, Currency> currencyConverter;
    private final Converter<OrderStatusCode, OpenPayuOrderStatus> statusConverter;

    public OrderConverter(Converter<CurrencyCode, Currency> currencyConverter,
                          Converter<OrderStatusCode, OpenPayuOrderStatus> statusConverter) {
        this.currencyConverter = currencyConverter;
        this.statusConverter = statusConverter;
    }

    @Override
    public OpenPayuOrder convert(OrderRequest orderRequest) {
        // A null request yields null rather than an empty order.
        if (orderRequest == null) {
            return null;
        }

        final OpenPayuOrder order = new OpenPayuOrder();
        order.setOrderId(orderRequest.orderId);
        order.setExtOrderId(orderRequest.extOrderId);
        order.setNotifyUrl(orderRequest.notifyUrl);
        order.setMerchantPosId(orderRequest.merchantPosId);
        order.setDescription(orderRequest.description);
        // A ConverterException from either converter propagates, and then no order is returned.
        order.setCurrencyCode(currencyConverter.convert(orderRequest.currencyCode));
        order.setTotalAmount(orderRequest.totalAmount);
        order.setCustomerIp(orderRequest.customerIp);
        order.setStatus(statusConverter.convert(orderRequest.status));

        return order;
    }
}
