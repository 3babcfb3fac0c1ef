/*
 * Produces a display label for each payment token kind: the token's own name when it is non-empty,
 * otherwise a translated generic label for that kind.
 */
package com.payu.android.sdk.internal;

import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationKey;

public final class PaymentTypeLabels implements PaymentTokenVisitor<String> {

    /**
     * Supplies the fallback text for tokens whose name is null or empty.
     */
    private final Translation translation;

    public PaymentTypeLabels(Translation translation) {
        this.translation = translation;
    }

    /**
     * The fallback is translated on every call, even when the name will be used. An empty name
     * becomes null, so "" yields translate(BANK_ACCOUNT); if that translation were also null,
     * Guava's firstNonNull would throw NullPointerException.
     */
    @Override
    public final String visitFinancialProduct(FinancialProduct instance) {
        return MoreObjects.firstNonNull(Strings.emptyToNull(instance.name),
                translation.translate(TranslationKey.BANK_ACCOUNT));
    }

    @Override
    public final String visitPayByLink(PayByLink instance) {
        return MoreObjects.firstNonNull(Strings.emptyToNull(instance.name),
                translation.translate(TranslationKey.BANK_TRANSFER));
    }

    @Override
    public final String visitCard(SavedCard instance) {
        return MoreObjects.firstNonNull(Strings.emptyToNull(instance.name),
                translation.translate(TranslationKey.CREDIT_CARD));
    }
}
