package com.payu.android.sdk.internal;

/**
 * The card number rules the form and the tokenizer share: the issuer chain (Maestro, length, Visa,
 * MasterCard, in that order) over the number without spaces and dashes.
 */
public final class CardNumberRules {
    private static final CardNumberRules INSTANCE = new CardNumberRules();

    private final CardTypeChainHolder chain;

    private CardNumberRules() {
        CardTypeDetector visa = new VisaCardDetector();
        CardTypeDetector maestro = new MaestroDetector();
        CardTypeDetector length = new CardNumberLengthDetector();
        visa.next = new MasterCardDetector();
        length.next = visa;
        maestro.next = length;
        chain = new CardTypeChainHolder(maestro);
    }

    public static CardNumberRules getInstance() {
        return INSTANCE;
    }

    public String normalize(String number) {
        return number.replaceAll("[\\s-]", "");
    }

    public CardType detect(String number) {
        return chain.handler.detect(normalize(number));
    }
}
