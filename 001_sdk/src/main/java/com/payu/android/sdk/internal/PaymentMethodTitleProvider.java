/*
 * Picks a row title per token kind. Cards and financial products use their stored name, falling
 * back to a translated generic label when that name is null or empty. Pay-by-link always gets the
 * translated bank-transfer label. Example: a card named "" becomes null through emptyToNull, so
 * firstNonNull returns the translation.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class PaymentMethodTitleProvider implements PaymentTokenVisitor<String> {
    @Override
    public final String visitCard(SavedCard savedCard) {
        return MoreObjects.firstNonNull(Strings.emptyToNull(savedCard.name), TranslationFactory.getInstance().translate(TranslationKey.CREDIT_CARD));
    }

    @Override
    public final String visitFinancialProduct(FinancialProduct bankAccount) {
        return MoreObjects.firstNonNull(Strings.emptyToNull(bankAccount.name), TranslationFactory.getInstance().translate(TranslationKey.BANK_ACCOUNT));
    }

    @Override
    public final String visitPayByLink(PayByLink storedCard2) {
        return TranslationFactory.getInstance().translate(TranslationKey.BANK_TRANSFER);
    }
}
