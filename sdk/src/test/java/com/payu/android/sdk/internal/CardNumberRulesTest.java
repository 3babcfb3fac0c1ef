package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The card-number rules of the card form: issuer chain, Luhn check and grouping. */
@RunWith(RobolectricTestRunner.class)
public class CardNumberRulesTest {

    /** The chain as PaymentEntrypointService links it: Maestro, length, Visa, MasterCard. */
    private static CardTypeDetector chain() {
        CardTypeDetector visa = new VisaCardDetector();
        CardTypeDetector maestro = new MaestroDetector();
        CardTypeDetector length = new CardNumberLengthDetector();
        visa.next = new MasterCardDetector();
        length.next = visa;
        maestro.next = length;
        return new CardTypeChainHolder(maestro).handler;
    }

    @Test
    public void issuerChainDetectsEachBrandInOrder() {
        CardTypeDetector chain = chain();
        assertEquals(CardType.VISA, chain.detect("4111111111111111"));
        assertEquals(CardType.MASTER_CARD, chain.detect("5555555555554444"));
        assertEquals(CardType.MASTER_CARD, chain.detect("2221000000000009"));
        assertEquals(CardType.MAESTRO, chain.detect("6759649826438453"));
        // Maestro is checked before the length rule: a 19-digit Maestro number is still Maestro.
        assertEquals(CardType.MAESTRO, chain.detect("5018000000000000009"));
        // Too short or too long for the other brands.
        assertEquals(CardType.UNKNOWN, chain.detect("411111111111"));
        assertEquals(CardType.UNKNOWN, chain.detect("41111111111111111"));
        assertEquals(CardType.UNKNOWN, chain.detect("3530111333300000"));
        assertEquals(CardType.UNKNOWN, chain.detect(null));
    }

    @Test
    public void luhnCheckAcceptsValidAndRefusesChangedNumbers() {
        assertTrue(LuhnValidator2.isValid("4111111111111111"));
        assertTrue(LuhnValidator2.isValid("5555555555554444"));
        assertFalse(LuhnValidator2.isValid("4111111111111112"));
        assertFalse(LuhnValidator2.isValid("5555555555554445"));
    }

    @Test
    public void numbersAreGroupedByFourDigits() {
        assertEquals("4111 1111 1111 1111", CardNumberFormatter.format("4111111111111111"));
        assertEquals("4111 1111 1111 1111", CardNumberFormatter.format("4111 11111111 1111"));
        assertEquals("4111 1111 1111 1", CardNumberFormatter.format("4111111111111"));
        // Twelve digits or fewer stay as typed.
        assertEquals("4111 11", CardNumberFormatter.format("4111 11"));
    }
}
