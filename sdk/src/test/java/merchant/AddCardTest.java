/*
 * Tests the SDK's card form as a merchant app uses it. A plain shop Activity calls
 * NewCardActivity.start, the test builds the form from the intent the shop recorded, types into it
 * and runs the services the SDK started against a StubServer. Results are read from the form's
 * result code and intent, from the stub's wallet for POS 145227, and from the one-off card store
 * in InMemoryPreferencesProvider. setUp installs the stub, the endpoint property and a
 * configuration using the token provider nested in RequestExecutionTest. tearDown clears the
 * preferences and the merchant token so neither leaks between tests.
 */
package merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.payu.android.sdk.internal.ExpirationDatePickerDialog;
import com.payu.android.sdk.internal.InMemoryPreferencesProvider;
import com.payu.android.sdk.internal.LocalCardsData;
import com.payu.android.sdk.internal.LocalCardsStorage;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.payment.PUAddCardResult;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.ui.LocalCardCheckActivity;
import com.payu.android.sdk.payment.ui.NewCardActivity;
import com.payu.android.sdk.payment.ui.PaymentMethodListActivity;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;

import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;

/**
 * Adding a card as the merchant starts it (NewCardActivity.start from its own activity) and the user
 * fills the form, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCardTest {

    private static final String POS_ID = "145227";
    private static final int REQUEST_CODE = 7;

    private StubServer server;
    private Application app;
    private Activity shop;
    /**
     * The next calendar year, so typed expiry dates lie in the future whenever the tests run: a
     * run in year Y uses Y + 1.
     */
    private final int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;

    @Before
    public void setUp() throws IOException {
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", POS_ID);
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        RequestExecutionTest.ShopTokenProvider.server = server.baseUrl();
        // Reset before each test because static fields outlive a single test.
        RequestExecutionTest.ShopTokenProvider.staleTokens = 0;
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(RequestExecutionTest.ShopTokenProvider.class).build());
        app = RuntimeEnvironment.getApplication();
        // A bare Activity acts as the merchant's screen; its shadow records the starts that
        // NewCardActivity.start makes from it.
        shop = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // One-off cards are kept in these in-memory preferences, so clearing them keeps one test's
        // card out of the next.
        InMemoryPreferencesProvider.Holder.getInstance().edit().clear().commit();
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }

    /** The card form the shop's start opened. */
    private NewCardActivity openedForm() {
        // Consumes the shop's next start-for-result, so it must follow each start call exactly
        // once; the form is then created, started and resumed from that intent.
        Intent intent = shadowOf(shop).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewCardActivity.class, intent).setup().get();
    }

    /** The user types the text key by key. */
    private static void type(Activity form, int fieldId, String text) {
        EditText field = form.findViewById(fieldId);
        for (char key : text.toCharArray()) {
            // Appending one character at a time fires the field's text listeners for each key, as
            // typing would; setText would change the field in one step.
            field.getText().append(key);
        }
    }

    /** Number, expiry (typed into its fields) and CVV. */
    private static void fill(Activity form, String number, int month, int year, String cvv) {
        type(form, 983041, number);
        type(form, 983043, String.valueOf(month));
        type(form, 983044, String.valueOf(year));
        type(form, 983042, cvv);
    }

    private static void press(Activity form, int buttonId) {
        ((Button) form.findViewById(buttonId)).performClick();
    }

    /** Android's part: runs the services the SDK started, then delivers the main-thread events. */
    private void runStartedServices() {
        StubShop.runStartedServices(app);
    }

    @Test
    public void saveAndUseAddsAVisaAndAMasterCardToTheWallet() {
        NewCardActivity.start(shop, REQUEST_CODE);
        NewCardActivity form = openedForm();
        type(form, 983041, "4111111111111111");
        // The expiry comes from the picker the expiry field opens.
        form.findViewById(983043).performClick();
        // Idled so that whatever the click posted to the main thread has run before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpirationDatePickerDialog picker = (ExpirationDatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 3 and next year; confirming the picker writes "3", with no leading zero, and the
        // year into the two expiry fields.
        picker.monthPicker.setValue(3);
        picker.yearPicker.setValue(nextYear);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("3", ((TextView) form.findViewById(983043)).getText().toString());
        assertEquals(String.valueOf(nextYear), ((TextView) form.findViewById(983044)).getText().toString());
        type(form, 983042, "123");
        press(form, 983046);
        runStartedServices();

        assertTrue(form.isFinishing());
        assertEquals(NewCardActivity.RESULT_CODE_CARD_SAVED, shadowOf(form).getResultCode());
        // Started without a sender, so the form sets only the result code and leaves the result
        // intent null.
        assertNull(shadowOf(form).getResultIntent());

        NewCardActivity.start(shop, REQUEST_CODE);
        form = openedForm();
        fill(form, "5555555555554444", 12, nextYear, "321");
        press(form, 983046);
        runStartedServices();

        assertEquals(NewCardActivity.RESULT_CODE_CARD_SAVED, shadowOf(form).getResultCode());
        // The stub keeps cards in the order they arrived, so index 0 is the Visa saved first.
        List<Wallet.Card> cards = server.merchantWallet(POS_ID, null).cards;
        assertEquals(2, cards.size());
        assertEquals("4111111111111111", cards.get(0).number);
        assertEquals(3, cards.get(0).month);
        assertEquals(nextYear, cards.get(0).year);
        assertEquals("VISA", cards.get(0).brand());
        assertEquals("5555555555554444", cards.get(1).number);
        assertEquals("MASTERCARD", cards.get(1).brand());
        assertEquals("321", cards.get(1).cvv);
        // Remembered cards are the wallet's: none is kept as a one-off card.
        assertNull(new LocalCardsStorage(InMemoryPreferencesProvider.Holder.getInstance(), null).loadLocalCards().card);
    }

    @Test
    public void useKeepsTheCardForThisPaymentOnly() {
        NewCardActivity.start(shop, REQUEST_CODE);
        NewCardActivity form = openedForm();
        fill(form, "5555555555554444", 12, nextYear, "123");
        // The other button keeps this card for the current payment only instead of adding it to
        // the wallet.
        press(form, 983045);
        runStartedServices();

        assertEquals(NewCardActivity.RESULT_CODE_CARD_SAVED, shadowOf(form).getResultCode());
        // The one-off card is kept in the process's memory, where LocalCardCheckActivity looks.
        LocalCardsData oneOff = new LocalCardsStorage(InMemoryPreferencesProvider.Holder.getInstance(), null).loadLocalCards();
        // Masked as the first six and last four digits with six stars between, 16 characters like
        // the number itself.
        assertEquals("555555******4444", oneOff.card.maskedNumber);

        // The shop's check finds it and offers to change it; "change" forgets it and opens the wallet.
        LocalCardCheckActivity.start(shop);
        // LocalCardCheckActivity.start is a plain start, so its intent comes from
        // getNextStartedActivity; the check runs and shows its dialog during setup.
        Robolectric.buildActivity(LocalCardCheckActivity.class, shadowOf(shop).getNextStartedActivity()).setup();
        Dialog change = ShadowDialog.getLatestDialog();
        assertEquals("Change card", ((TextView) change.findViewById(com.payu.android.sdk.R.id.alert_title)).getText().toString());
        // Clicks the dialog's positive button; idling the main looper lets the resulting work run
        // before the storage is read again.
        change.findViewById(com.payu.android.sdk.R.id.alert_positive_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new LocalCardsStorage(InMemoryPreferencesProvider.Holder.getInstance(), null).loadLocalCards().card);
        assertEquals(PaymentMethodListActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anInvalidCardShowsTheFormsOwnErrorAndSendsNothing() {
        NewCardActivity.start(shop, REQUEST_CODE);
        NewCardActivity form = openedForm();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        EditText number = form.findViewById(983041);
        View expiry = form.findViewById(15728658);
        EditText cvv = form.findViewById(983042);

        // The number differs from the valid Visa only in its last digit, which is enough for the
        // form to reject it.
        fill(form, "4111111111111112", 12, nextYear, "123");
        press(form, 983046);
        assertEquals("Invalid card number", number.getError());

        // Cleared first because type appends to the existing text.
        number.setText("");
        type(form, 983041, "4111111111111111");
        ((EditText) form.findViewById(983043)).setText(String.valueOf(lastMonth.get(Calendar.MONTH) + 1));
        ((EditText) form.findViewById(983044)).setText(String.valueOf(lastMonth.get(Calendar.YEAR)));
        // Calendar.MONTH is zero-based, hence the + 1; in January, add(-1) rolls back to month 12
        // of the previous year, so the expiry is always one month past. The number now passes, and
        // the expiry view is marked selected instead of carrying an error text.
        press(form, 983046);
        assertNull(number.getError());
        assertTrue(expiry.isSelected());

        // More than 20 years ahead is not a card's date either.
        ((EditText) form.findViewById(983043)).setText("1");
        ((EditText) form.findViewById(983044)).setText(String.valueOf(nextYear + 20));
        // Month 1 of nextYear + 20 is refused as well.
        press(form, 983046);
        assertTrue(expiry.isSelected());

        ((EditText) form.findViewById(983044)).setText(String.valueOf(nextYear));
        cvv.setText("");
        press(form, 983046);
        // With a valid expiry the selection marker clears, and the emptied CVV field gets the
        // error.
        assertFalse(expiry.isSelected());
        assertNotNull(cvv.getError());

        // No service start was recorded across the four presses, so validation stopped each one
        // before any request.
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(form.isFinishing());
    }

    @Test
    public void withASenderTheShopGetsTheCardBack() {
        // The four-argument start names the POS and passes false, and the form then has no use
        // button.
        NewCardActivity.start(shop, REQUEST_CODE, POS_ID, false);
        NewCardActivity form = openedForm();
        // Without the use button only "save and use" is offered.
        assertNull(form.findViewById(983045));
        fill(form, "4111111111111111", 12, nextYear, "123");
        press(form, 983046);
        runStartedServices();

        assertEquals(NewCardActivity.RESULT_CODE_CARD_SAVED, shadowOf(form).getResultCode());
        // Only a form started with a sender returns the card in its result intent; the
        // two-argument start left the intent null.
        PUAddCardResult result = shadowOf(form).getResultIntent().getParcelableExtra(NewCardActivity.KEY_ADD_CARD_RESULT);
        assertNotNull(result.getToken());
        assertEquals("411111******1111", result.getMaskedCard());
        assertEquals("VISA", result.getCardType());
        assertTrue(result.isRememberCard());
        // The card is tokenized for the sender, not added to a wallet.
        assertTrue(server.merchantWallet(POS_ID, null).cards.isEmpty());
    }

    @Test
    public void backPressCancels() {
        // Back on a form started with a sender finishes it with the SDK's own cancel code.
        NewCardActivity.start(shop, REQUEST_CODE, POS_ID, true);
        NewCardActivity form = openedForm();
        form.onBackPressed();
        assertTrue(form.isFinishing());
        assertEquals(NewCardActivity.RESULT_CODE_ADD_CARD_PROCESS_CANCELED, shadowOf(form).getResultCode());

        // Without a sender the shop gets Android's plain cancel.
        NewCardActivity.start(shop, REQUEST_CODE);
        form = openedForm();
        form.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    @Test
    public void aCardTheServerCannotTakeLeavesTheFormOpenWithAnError() {
        NewCardActivity.start(shop, REQUEST_CODE);
        NewCardActivity form = openedForm();
        fill(form, "4111111111111111", 12, nextYear, "123");
        // Closed after the form is filled but before the press, so the only request that fails is
        // the one the press sends.
        server.close();
        press(form, 983046);
        runStartedServices();

        // The failure keeps the form open and shows an error dialog titled "Connection error"
        // instead of returning a result.
        assertFalse(form.isFinishing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Connection error", ((TextView) error.findViewById(com.payu.android.sdk.R.id.alert_title)).getText().toString());
    }
}
