/*
 * Maps the internal currency enum onto the public payment-model Currency, name for name, covering
 * PLN, CZK and EUR. A null input returns null.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.model.Currency;

public final class CurrencyConverter implements Converter<com.payu.android.sdk.internal.Currency, Currency> {

    @Override
    public Currency convert(com.payu.android.sdk.internal.Currency entity) {
        if (entity == null) {
            return null;
        }

        final Currency currency;
        switch (entity) {
            case PLN:
                currency = Currency.PLN;
                break;

            case CZK:
                currency = Currency.CZK;
                break;

            case EUR:
                currency = Currency.EUR;
                break;

            // Any internal constant other than the three listed ends here. It throws
            // ConverterException with the constant's name instead of returning null.
            default:
                throw new ConverterException("Unknown currency code: " + entity.name());
        }

        return currency;
    }
}
