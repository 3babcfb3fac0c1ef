/*
 * Chain step that classifies numbers starting with 06, 50, 56, 57, 58 or 6 as MAESTRO; null and
 * other numbers pass on.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

final class MaestroDetector extends CardTypeDetector {
    private Pattern pattern = Pattern.compile("^(06|5[0678]|6)");

    @Override
    public final CardType detect(String cardNumber) {
        return cardNumber != null && pattern.matcher(cardNumber).find() ?
                CardType.MAESTRO : detectNext(cardNumber);
    }
}
