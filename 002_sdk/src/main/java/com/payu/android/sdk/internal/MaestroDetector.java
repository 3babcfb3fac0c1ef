/*
 * Chain link that tags card numbers with Maestro prefixes as MAESTRO.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

public final class MaestroDetector extends CardTypeDetector {

    /**
     * The bare 6 alternative matches any number starting with 6, e.g. 6011 gives MAESTRO; null
     * passes on to the next link.
     */
    private Pattern pattern = Pattern.compile("^(06|5[0678]|6)");

    @Override
    public final CardType detect(String cardNumber) {
        CardType cardType = cardNumber != null && pattern.matcher(cardNumber).find() ? CardType.MAESTRO
                : detectNext(cardNumber);
        return cardType;
    }

}
