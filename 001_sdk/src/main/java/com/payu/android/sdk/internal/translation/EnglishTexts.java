/*
 * Fills one EnumMap with the English text for each translation key the SDK's screens use.
 * TranslationFactory keeps the returned map as the texts for Locale.EN. It also uses that map for
 * any locale it has no texts for. The static create builds a new map on each call and shares no
 * state between calls.
 */
package com.payu.android.sdk.internal.translation;

import java.util.EnumMap;
import java.util.Map;

/**
 * The English texts. A text with %s takes the arguments its caller passes, in order. The support
 * contacts are empty: the info screen hides a contact whose text is empty.
 */
final class EnglishTexts {

    /**
     * No instances are made; the texts come only from the static create.
     */
    private EnglishTexts() {
    }

    /**
     * Returns a new, modifiable map on each call; TranslationFactory wraps it in an unmodifiable
     * view before keeping it, so the texts it shares cannot be changed.
     */
    static Map<TranslationKey, String> create() {
        // The EnumMap holds one text per TranslationKey. A key left out here has no text:
        // Translation.translate returns null for it, and the overload with arguments throws a
        // NullPointerException from String.format.
        Map<TranslationKey, String> texts = new EnumMap<TranslationKey, String>(TranslationKey.class);
        texts.put(TranslationKey.ABORT, "Abort");
        texts.put(TranslationKey.ACCEPT, "Accept");
        // Each of the three account states has its own message; the unverified one also names the
        // next step, setting a new password.
        texts.put(TranslationKey.ACCOUNT_BLOCKED, "Your account is blocked.");
        texts.put(TranslationKey.ACCOUNT_INACTIVE, "Your account is not active yet.");
        texts.put(TranslationKey.ACCOUNT_UNVERIFIED, "Your account is not verified. Please set a new password.");
        texts.put(TranslationKey.ADDING_CARD, "Adding card");
        texts.put(TranslationKey.ADD_CARDS_FROM_PAYU, "Add cards from your account");
        texts.put(TranslationKey.APPLICATION_VERSION, "Version");
        texts.put(TranslationKey.BANK_ACCOUNT, "Bank account");
        texts.put(TranslationKey.BANK_TRANSFER, "Bank transfer");
        // The text carries HTML bold tags, so the view showing it has to render it as HTML; set as
        // plain text, the tags would appear literally.
        texts.put(TranslationKey.BUYER_PROTECTION_PROGRAM, "Your payment is protected by the <b>buyer protection program</b>.");
        texts.put(TranslationKey.CANCEL, "Cancel");
        texts.put(TranslationKey.CARDS_FETCHED_FROM_PAYU_ACCOUNT, "Cards fetched from your account");
        texts.put(TranslationKey.CARD_EXPIRATION_DATE, "Expiration date");
        // The card number has separate empty and invalid texts, in line with the emptyMessage and
        // invalidMessage pair a field's ValidationMessages asks for.
        texts.put(TranslationKey.CARD_EXPIRATION_DATE_IS_INVALID, "The expiration date is invalid");
        texts.put(TranslationKey.CARD_NAME, "Card name");
        texts.put(TranslationKey.CARD_NUMBER, "Card number");
        texts.put(TranslationKey.CARD_NUMBER_IS_EMPTY, "Enter the card number");
        texts.put(TranslationKey.CARD_NUMBER_IS_INVALID, "Invalid card number");
        texts.put(TranslationKey.CHANGE, "Change");
        texts.put(TranslationKey.CHANGE_CARD, "Change card");
        texts.put(TranslationKey.CHANGE_CARD_DIALOG_MESSAGE, "Do you want to change the card?");
        texts.put(TranslationKey.COMPLIANCE_TEXT, "Your card details are sent over an encrypted connection and stored by the payment provider.");
        texts.put(TranslationKey.CONNECTION_ERROR, "Connection error");
        texts.put(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN, "Connection error. Check your internet connection and try again.");
        texts.put(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER, "Connection error. Please try again later.");
        // The only text here with a placeholder, so it must go through the translate overload with
        // one argument. Formatting it with "example.com" gives "The connection to example.com is
        // not secure.". With no argument, String.format throws a MissingFormatArgumentException.
        texts.put(TranslationKey.CONNECTION_NOT_SECURE_MESSAGE, "The connection to %s is not secure.");
        texts.put(TranslationKey.CONNECTION_NOT_SECURE_TITLE, "Connection not secure");
        texts.put(TranslationKey.CREDIT_CARD, "Credit card");
        texts.put(TranslationKey.CUSTOMER_SERVICE, "Customer service");
        texts.put(TranslationKey.CUSTOM_COMPLIANCE_TEXT, "Your card details are sent over an encrypted connection and stored by the payment provider for the merchant.");
        texts.put(TranslationKey.CVV_CODE, "CVV code");
        texts.put(TranslationKey.DELETE, "Delete");
        texts.put(TranslationKey.DIALOG_CANCEL_PAYMENT_MESSAGE, "Do you want to cancel the payment?");
        texts.put(TranslationKey.DIALOG_TITLE_SELECT_EXPIRATION, "Select expiration date");
        texts.put(TranslationKey.DIALOG_TITLE_WARNING, "Warning");
        texts.put(TranslationKey.DO_YOU_WANT_TO_CONFIRM_PAYMENT, "Do you want to confirm the payment?");
        texts.put(TranslationKey.EMAIL, "E-mail");
        texts.put(TranslationKey.EMAIL_OR_PASSWORD_INVALID, "Invalid e-mail or password.");
        texts.put(TranslationKey.ENTER_CVV2, "Enter the CVV2/CVC2 code");
        texts.put(TranslationKey.ERROR, "Error");
        texts.put(TranslationKey.ERROR_DURING_CARD_ADD, "The card could not be added.");
        texts.put(TranslationKey.INCORRECT_EMAIL_ADDRESS, "Incorrect e-mail address");
        texts.put(TranslationKey.INFORMATIONS, "Information");
        texts.put(TranslationKey.I_CONFIRM, "I confirm");
        texts.put(TranslationKey.LICENSES, "Licences");
        // LOGGING_IN_TO_PAYU and LOG_IN share the text "Log in" but stay separate keys, so either
        // can be reworded without touching the other.
        texts.put(TranslationKey.LOGGING_IN_TO_PAYU, "Log in");
        texts.put(TranslationKey.LOGIN_ERROR, "Login error");
        texts.put(TranslationKey.LOGOUT_BUTTON, "Log out");
        texts.put(TranslationKey.LOG_IN, "Log in");
        texts.put(TranslationKey.LOG_IN_CONTINUOUS, "Logging in");
        // "Please wait..." is repeated under LOG_IN_IN_PROGRESS, PLEASE_WAIT and
        // RESET_PASSWORD_PROGRESS_MESSAGE. Each key keeps its own entry, so changing one screen's
        // wording leaves the others as they are.
        texts.put(TranslationKey.LOG_IN_IN_PROGRESS, "Please wait...");
        texts.put(TranslationKey.LOG_IN_TO_PAYU_ACCOUNT, "Log in to your account");
        texts.put(TranslationKey.MANUAL_CONFIRMATION_BUTTON, "Confirm");
        texts.put(TranslationKey.NEW_CARD, "New card");
        texts.put(TranslationKey.NEW_PAYMENT_METHOD, "New");
        texts.put(TranslationKey.NO, "No");
        texts.put(TranslationKey.OK, "OK");
        texts.put(TranslationKey.OPTIONAL, "Optional");
        texts.put(TranslationKey.PASSWORD, "Password");
        texts.put(TranslationKey.PASSWORD_CANNOT_BE_EMPTY, "Password cannot be empty");
        texts.put(TranslationKey.PAYMENT_CONFIRMATION, "Payment confirmation");
        texts.put(TranslationKey.PAYMENT_METHOD, "Payment method");
        texts.put(TranslationKey.PAYMENT_METHODS_EMTPY_VIEW_TEXT, "Add a card or choose a bank transfer to pay.");
        texts.put(TranslationKey.PAYMENT_METHODS_EMTPY_VIEW_TITLE, "No payment methods");
        texts.put(TranslationKey.PAYMENT_METHOD_AVAILABLE, "Available");
        texts.put(TranslationKey.PAYMENT_METHOD_DELETED, "Payment method deleted");
        texts.put(TranslationKey.PAYMENT_METHOD_INACTIVE, "This payment method is not available now.");
        texts.put(TranslationKey.PAYMENT_METHOD_REMOVAL_FAILED, "The payment method could not be deleted.");
        texts.put(TranslationKey.PAYMENT_METHOD_SELECTED, "Selected");
        texts.put(TranslationKey.PAYMENT_STARTED, "Payment started");
        texts.put(TranslationKey.PAYU_COMPANY_NAME, "Payment provider");
        texts.put(TranslationKey.PLEASE_WAIT, "Please wait...");
        texts.put(TranslationKey.PUBLISHER, "Publisher");
        texts.put(TranslationKey.REMEMBER_ME, "Remember me");
        texts.put(TranslationKey.REMEMBER_ME_OFF_HINT, "You will be asked to log in for each payment.");
        texts.put(TranslationKey.REMEMBER_ME_ON_HINT, "You will stay logged in on this device.");
        // RESET_PASSWORD_BUTTON and RESET_PASSWORD_TITLE likewise share one text in two entries.
        texts.put(TranslationKey.RESET_PASSWORD_BUTTON, "Reset password");
        texts.put(TranslationKey.RESET_PASSWORD_DESCRIPTION, "Enter your e-mail address and we will send you a link to set a new password.");
        texts.put(TranslationKey.RESET_PASSWORD_GENERIC_ERROR, "The password could not be reset. Please try again later.");
        texts.put(TranslationKey.RESET_PASSWORD_PROGRESS_MESSAGE, "Please wait...");
        texts.put(TranslationKey.RESET_PASSWORD_PROGRESS_TITLE, "Resetting password");
        texts.put(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST, "Check your e-mail for a link to set a new password.");
        texts.put(TranslationKey.RESET_PASSWORD_TITLE, "Reset password");
        texts.put(TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS, "There is no account with this e-mail address.");
        texts.put(TranslationKey.SAVE_AND_USE, "Save and use");
        texts.put(TranslationKey.SEND_OPINION, "Send feedback");
        texts.put(TranslationKey.STRONG_AUTHORIZATION, "Payment authorization");
        texts.put(TranslationKey.STRONG_AUTHORIZATION_WARNING, "Authorization required");
        texts.put(TranslationKey.STRONG_AUTHORIZATION_WARNING_CHANGE_PAYMENT_METHOD_CHANGE, "Change payment method");
        texts.put(TranslationKey.STRONG_AUTHORIZATION_WARNING_CONTINUE, "Continue");
        texts.put(TranslationKey.STRONG_AUTHORIZATION_WARNING_TEXT, "This payment must be authorized on your bank's page.");
        texts.put(TranslationKey.SUPPORT_CALLING_NOT_SUPPORTED, "This device cannot make calls.");
        texts.put(TranslationKey.SUPPORT_EMAIL, "");
        texts.put(TranslationKey.SUPPORT_PHONE_NUMBER, "");
        texts.put(TranslationKey.SUPPORT_WEB_NOT_SUPPORTED, "No app on this device can send e-mail.");
        texts.put(TranslationKey.TRY_AGAIN, "Try again");
        texts.put(TranslationKey.UNDO_BUTTON, "Undo");
        texts.put(TranslationKey.USE, "Use");
        // The year hint has four letters, so the field asks for a full four-digit year rather than
        // two digits.
        texts.put(TranslationKey.YEAR_HINT_TEXT, "YYYY");
        texts.put(TranslationKey.YES, "Yes");
        return texts;
    }
}
