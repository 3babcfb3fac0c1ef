/*
 * Checks the card form's number rules through their public calls: issuer detection by the rule
 * chain from CardNumberRules.getInstance(), grouping into blocks of four, the number and CVV
 * validators, and the number field's watchers working together. The last test drives a Robolectric
 * EditText, so the issuer detector and the formatting watcher react to the same edits that typing
 * would make. Each assertion states an outcome only, so these tests pin behaviour that a change to
 * any of these classes must keep.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.common.base.Optional;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The card-number rules of the card form: issuer chain, Luhn check and grouping. */
@RunWith(RobolectricTestRunner.class)
public class CardNumberRulesTest {

    @Test
    public void issuerChainDetectsEachBrandInOrder() {
        // The chain the form and the tokenizer share: Maestro, length, Visa, MasterCard.
        CardNumberRules chain = CardNumberRules.getInstance();
        // Sixteen digits starting with 4 is the accepted Visa case; the lines below move one
        // property at a time away from it.
        assertEquals(CardType.VISA, chain.detect("4111111111111111"));
        assertEquals(CardType.MASTER_CARD, chain.detect("5555555555554444"));
        // A number starting with 222 is detected as MasterCard, just as one starting with 55 is.
        assertEquals(CardType.MASTER_CARD, chain.detect("2221000000000009"));
        assertEquals(CardType.MAESTRO, chain.detect("6759649826438453"));
        // Maestro is checked before the length rule: a 19-digit Maestro number is still Maestro.
        assertEquals(CardType.MAESTRO, chain.detect("5018000000000000009"));
        // Too short or too long for the other brands.
        assertEquals(CardType.UNKNOWN, chain.detect("411111111111"));
        // Seventeen digits, one more than the accepted Visa number above, gives UNKNOWN.
        assertEquals(CardType.UNKNOWN, chain.detect("41111111111111111"));
        // A 16-digit number whose start none of the brands claims also gives UNKNOWN.
        assertEquals(CardType.UNKNOWN, chain.detect("3530111333300000"));
    }

    @Test
    public void numbersAreGroupedByFourDigits() {
        // A space is put after every fourth digit.
        assertEquals("4111 1111 1111 1111", CardNumberFormatter.format("4111111111111111"));
        // Spacing the input already has is dropped and the digits are grouped again.
        assertEquals("4111 1111 1111 1111", CardNumberFormatter.format("4111 11111111 1111"));
        // With 13 digits the last digit forms a group of its own.
        assertEquals("4111 1111 1111 1", CardNumberFormatter.format("4111111111111"));
        // Twelve digits or fewer stay as typed.
        assertEquals("4111 11", CardNumberFormatter.format("4111 11"));
    }

    @Test
    public void theFormTakesOnlyLuhnValidNumbersOfTheSupportedIssuers() {
        // The validator is built from two Luhn checkers and the shared issuer chain; only its
        // answers are checked here.
        InputValidator validator = new CardNumberValidator(new LuhnValidator(), CardNumberRules.getInstance(), new LuhnValidator2());
        // Empty input gets the prompt to enter a number, not the invalid-number text.
        assertEquals(Optional.of("Enter the card number"), validator.validate(""));
        // Changing the last digit of the valid Visa number from 1 to 2 breaks the Luhn checksum.
        assertEquals(Optional.of("Invalid card number"), validator.validate("4111 1111 1111 1112"));
        // Luhn-valid, but American Express and JCB are not taken.
        assertEquals(Optional.of("Invalid card number"), validator.validate("3782 8224 6310 005"));
        assertEquals(Optional.of("Invalid card number"), validator.validate("3530 1113 3330 0000"));
        assertEquals(Optional.absent(), validator.validate("4111 1111 1111 1111"));
        // Dashes are accepted as separators, as spaces are.
        assertEquals(Optional.absent(), validator.validate("5555-5555-5555-4444"));
        assertEquals(Optional.absent(), validator.validate("6759 6498 2643 8453"));
    }

    @Test
    public void theCvvIsThreeDigitsAndOptionalForMaestro() {
        // A null issuer gets the same three-digit rule as Visa, MasterCard and UNKNOWN.
        for (CardType issuer : Arrays.asList(CardType.VISA, CardType.MASTER_CARD, CardType.UNKNOWN, null)) {
            InputValidator cvv = CvvValidatorFactory.getValidator(issuer);
            assertEquals(Optional.absent(), cvv.validate("123"));
            assertTrue(cvv.validate("").isPresent());
            assertTrue(cvv.validate("12").isPresent());
            // Three characters are not enough when one of them is not a digit.
            assertTrue(cvv.validate("12a").isPresent());
        }
        InputValidator maestro = CvvValidatorFactory.getValidator(CardType.MAESTRO);
        // Maestro accepts an empty CVV, but a partly typed one is still refused below.
        assertEquals(Optional.absent(), maestro.validate(""));
        assertEquals(Optional.absent(), maestro.validate("123"));
        assertTrue(maestro.validate("12").isPresent());
    }

    @Test
    public void aTypedNumberIsGroupedAndItsIssuerReportedOnceItIsValid() {
        // The number field's watchers, in CardNumberView's order.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Collects every issuer the detector reports, in order, so the test can check both how
        // many reports there were and what they said.
        final List<CardType> reported = new ArrayList<CardType>();
        CardIssuerDetector detector = new CardIssuerDetector(CardNumberRules.getInstance(), new LuhnValidator2());
        detector.listener = new CardIssuerDetector.CardIssuerListener() {
            @Override
            public void onCardIssuerChanged(CardType cardType) {
                reported.add(cardType);
            }
        };
        field.addTextChangedListener(detector);
        field.addTextChangedListener(new InputFormatWatcher(field, new CardNumberFormatter2()));

        // Appending one key at a time fires the watchers once per keystroke, as typing would.
        for (char key : "5555555555554444".toCharArray()) {
            field.getText().append(key);
        }
        assertEquals("5555 5555 5555 4444", field.getText().toString());
        // Reported on each change only: its 13-digit start is already a valid number.
        assertEquals(Arrays.asList(CardType.UNKNOWN, CardType.MASTER_CARD, CardType.UNKNOWN, CardType.MASTER_CARD), reported);

        // Removing the last digit makes the number invalid again, so a fifth report of UNKNOWN
        // follows.
        field.getText().delete(field.length() - 1, field.length());
        assertEquals(CardType.UNKNOWN, reported.get(4));

        // Mixed dashes and spaces arrive in one replacement; the formatter regroups them and the
        // detector reports Maestro as the sixth change.
        field.setText("6759-6498 2643845 3");
        assertEquals("6759 6498 2643 8453", field.getText().toString());
        assertEquals(CardType.MAESTRO, reported.get(5));
        // detect itself ignores dashes and spaces.
        assertEquals(CardType.VISA, CardNumberRules.getInstance().detect("4111-1111 1111 1111"));
    }
}
