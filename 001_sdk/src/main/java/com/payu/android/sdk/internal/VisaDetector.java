/*
 * Chain step that classifies any number starting with 4 as VISA and passes all others to the next
 * detector.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

final class VisaDetector extends CardTypeDetector {
    private Pattern pattern = Pattern.compile("^4");

    @Override
    public final CardType detect(String cardNumber) {
        return pattern.matcher(cardNumber).find() ?
                CardType.VISA : detectNext(cardNumber);
    }
}
