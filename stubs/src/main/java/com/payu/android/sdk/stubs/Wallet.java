/*
 * Part of the stand-in for the payment REST server used by the example and the tests (see
 * StubServer): the payment methods one payer holds, either a PayU account's (Account) or those a
 * merchant keeps for one of its customers (StubServer.merchantWallet).
 */
package com.payu.android.sdk.stubs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Wallet {
    public final List<Card> cards = new CopyOnWriteArrayList<>();
    public final List<BankAccount> bankAccounts = new CopyOnWriteArrayList<>();

    /** Adds a saved card; month 1-12, year with four digits. Returns it (its token pays with it). */
    public Card addCard(String name, String number, int month, int year, String cvv) {
        Card card = new Card(StubServer.id("TOKC_"), name, number, month, year, cvv);
        cards.add(card);
        return card;
    }

    /** Adds a bank account (a fin product); an inactive one needs a web confirmation to pay. */
    public BankAccount addBankAccount(String name, String accountNumber, boolean active) {
        BankAccount account = new BankAccount(StubServer.id("TOKB_"), name, accountNumber, active);
        bankAccounts.add(account);
        return account;
    }

    Card card(String token) {
        for (Card card : cards) {
            if (card.token.equals(token)) {
                return card;
            }
        }
        return null;
    }

    BankAccount bankAccount(String token) {
        for (BankAccount account : bankAccounts) {
            if (account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }

    boolean remove(String token) {
        return cards.remove(card(token)) | bankAccounts.remove(bankAccount(token));
    }

    public static final class Card {
        public final String token;
        public final String name;
        public final String number;
        public final int month;
        public final int year;
        public final String cvv;

        Card(String token, String name, String number, int month, int year, String cvv) {
            this.token = token;
            this.name = name;
            this.number = number;
            this.month = month;
            this.year = year;
            this.cvv = cvv;
        }

        /** First six and last four digits, the rest starred. */
        public String mask() {
            return number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4);
        }

        /** The brand by the card's number, as the SDK's detectors tell it. */
        public String brand() {
            if (number.startsWith("4")) {
                return "VISA";
            } else if (number.matches("^(5[1-5]|2[2-7]).*")) {
                return "MASTERCARD";
            } else if (number.matches("^(06|5[0678]|6).*")) {
                return "MAESTRO";
            }
            return "UNKNOWN";
        }

        String imagePath() {
            switch (brand()) {
                case "VISA": return "/images/mobile/visa.png";
                case "MASTERCARD": return "/images/mobile/mastercard.png";
                case "MAESTRO": return "/images/mobile/maestro.png";
                default: return "/images/mobile/payment_method_placeholder.png";
            }
        }
    }

    public static final class BankAccount {
        public final String token;
        public final String name;
        public final String accountNumber;
        public final boolean active;

        BankAccount(String token, String name, String accountNumber, boolean active) {
            this.token = token;
            this.name = name;
            this.accountNumber = accountNumber;
            this.active = active;
        }
    }
}
