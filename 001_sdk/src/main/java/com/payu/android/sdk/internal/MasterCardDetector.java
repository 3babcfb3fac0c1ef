package com.payu.android.sdk.internal;

import java.util.regex.Pattern;

final class MasterCardDetector extends CardTypeDetector {
    private Pattern pattern = Pattern.compile("^(5[1-5]|2[2-7])");

    @Override
    public final CardType detect(String cardNumber) {
        // Prefixes 51–55 and 22–27 match, e.g. 5412… or 2221…. A null number passes on.
        return cardNumber != null && pattern.matcher(cardNumber).find() ? CardType.MASTER_CARD : detectNext(cardNumber);
    }
}
