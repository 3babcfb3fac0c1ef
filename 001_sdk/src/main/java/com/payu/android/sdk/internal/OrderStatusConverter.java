/*
 * Maps the REST-layer order status enum onto the public OpenPayuOrderStatus, name for name,
 * covering six statuses. A null input returns null, and any other constant throws
 * ConverterException naming it.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.OpenPayuOrderStatus;

public final class OrderStatusConverter implements Converter<com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderStatus, OpenPayuOrderStatus> {
    @Override
    public OpenPayuOrderStatus convert(com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuOrderStatus status) {
        if (status == null) {
            return null;
        }

        // Declared final and assigned once in each case, so the compiler checks that every branch
        // that breaks has set it.
        final OpenPayuOrderStatus orderStatus;
        switch (status) {
            case NEW:
                orderStatus = OpenPayuOrderStatus.NEW;
                break;

            case PENDING:
                orderStatus = OpenPayuOrderStatus.PENDING;
                break;

            case CANCELED:
                orderStatus = OpenPayuOrderStatus.CANCELED;
                break;

            case REJECTED:
                orderStatus = OpenPayuOrderStatus.REJECTED;
                break;

            case COMPLETED:
                orderStatus = OpenPayuOrderStatus.COMPLETED;
                break;

            case WAITING_FOR_CONFIRMATION:
                orderStatus = OpenPayuOrderStatus.WAITING_FOR_CONFIRMATION;
                break;

            // A constant outside the six listed cases ends here, and the exception message carries
            // its name(). For example, a REST status not listed above fails conversion instead of
            // mapping to null.
            default:
                throw new ConverterException("Unknown status: " + status.name());
        }

        return orderStatus;
    }
}
