/*
 * Returns VISA for numbers whose first character is 4 and hands every other number to the next
 * detector.
 */
package com.payu.android.sdk.internal;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects card type based on if it starts with 4.
 */
public final class VisaCardDetector extends CardTypeDetector {

    private Pattern visaPattern = Pattern.compile("^4");

    @Override
    public final CardType detect(String number) {
        // The number must be non-null for Pattern.matcher.
        Matcher visaMatcher = visaPattern.matcher(number);
        if (visaMatcher.find()) {
            return CardType.VISA;
        } else {
            return detectNext(number);
        }
    }
}
