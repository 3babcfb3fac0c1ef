/*
 * Gives the two card number error texts; each call looks the text up again through
 * TranslationFactory's shared instance, and nothing is kept between calls.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;

/**
 * The card number field's errors, in the configured language.
 */
public final class LuhnValidator implements ValidationMessages {
    @Override
    public String emptyMessage() {
        return TranslationFactory.getInstance().translate(TranslationKey.CARD_NUMBER_IS_EMPTY);
    }

    @Override
    public String invalidMessage() {
        return TranslationFactory.getInstance().translate(TranslationKey.CARD_NUMBER_IS_INVALID);
    }
}
