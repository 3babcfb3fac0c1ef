/*
 * Chain link that tags numbers starting 51 to 55 or 22 to 27 as MASTER_CARD, e.g. 2221 matches;
 * others, and null, pass to the next detector.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

public final class MasterCardDetector extends CardTypeDetector {

    private Pattern pattern = Pattern.compile("^(5[1-5]|2[2-7])");

    @Override
    public final CardType detect(String cardNumber) {
        CardType cardType = cardNumber != null && pattern.matcher(cardNumber).find() ? CardType.MASTER_CARD
                : detectNext(cardNumber);
        return cardType;
    }

}
