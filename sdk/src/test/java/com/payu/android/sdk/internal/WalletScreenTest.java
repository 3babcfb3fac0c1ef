/*
 * Exercises the wallet list screen end to end under Robolectric. The shop's own activity starts
 * the screen, the controller builds it from the recorded intent, and the started services fetch a
 * stub wallet of two cards, a bank account and one bank transfer. Helpers find shown views by
 * walking the decor view, read each row's merchant token from the list adapter, and simulate taps
 * and finger swipes, idling the main looper afterwards because results arrive there. The tests
 * then check the shared preferences, what the stub server holds after timed removals, and the
 * login, menu and about flows.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.MoreExecutors;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.widget.undo.UndoBarView;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.NewCardActivity;
import com.payu.android.sdk.payment.ui.PaymentMethodListActivity;
import com.payu.android.sdk.stubs.Wallet;
import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet screen as the user works it: opened by the merchant app, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {

    private StubShop shop;
    private Wallet.Card first;
    private Wallet.Card second;
    private ActivityController<PaymentMethodListActivity> controller;
    private PaymentMethodListActivity activity;

    @Before
    public void setUp() throws IOException {
        shop = new StubShop();
        // The two cards and the active bank account become rows. The transfer "m" is not used yet,
        // so it stays off the list, which is why the list starts with three rows.
        first = shop.wallet.addCard("Work card", "4111111111111111", 12, 2030, "123");
        second = shop.wallet.addCard("Home card", "5555555555554444", 1, 2031, "321");
        shop.wallet.addBankAccount("Savings", "PL61109010140000071219812874", true);
        shop.server.addPayByLink("m", "mTransfer", true);
        // The tasks the screens start run at once; their results still come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());

        // The shop's own screen opens the wallet.
        Activity shopScreen = Robolectric.buildActivity(Activity.class).setup().get();
        // start launches the screen by an intent that Robolectric records, and the controller is
        // built from that intent, so the screen gets what the shop would actually send.
        PaymentMethodListActivity.start(shopScreen);
        controller = Robolectric.buildActivity(
                PaymentMethodListActivity.class, shadowOf(shopScreen).getNextStartedActivity()).setup();
        activity = controller.get();
        // The screen's fetch only runs here; until then the list has no method rows.
        shop.runStartedServices();
    }

    @After
    public void tearDown() {
        activity.finish();
        shop.close();
    }

    private SharedPreferences preferences() {
        return shop.app.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Depth-first walk that keeps only views of the type that are shown, so hidden lists and
     * buttons never match. It returns the accumulator so callers can use it directly.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.isShown()) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private ListView list() {
        // Takes the first shown ListView. It throws IndexOutOfBoundsException when none is on
        // screen.
        return find(activity.getWindow().getDecorView(), ListView.class, new ArrayList<ListView>()).get(0);
    }

    /** The merchant tokens of the rows shown, top to bottom. */
    private List<String> rows() {
        ListAdapter adapter = list().getAdapter();
        List<String> tokens = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Only SortableItem entries count toward the tokens; any other adapter item is
            // skipped.
            if (adapter.getItem(i) instanceof SortableItem) {
                tokens.add(((SortableItem) adapter.getItem(i)).paymentMethod.getMerchantToken());
            }
        }
        return tokens;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int position) {
        ListView list = list();
        // Child views are indexed from the first visible row, so the adapter position is shifted.
        // For example, position 4 with row 2 first visible uses child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** Drags the row across most of the screen, as a finger would. */
    private void swipe(int position) {
        // Settles pending main-looper work first, so the row being measured is laid out.
        idle();
        View row = list().getChildAt(position - list().getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touch starts at the row's vertical middle, 10 pixels in from its left edge.
        float y = at[1] + row.getHeight() / 2f;
        float x = at[0] + 10;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 10 ms apart, each 8% of the row width further right. With a row 1000 wide
        // they reach +80 through +800, and the up event lands at +800 after 120 ms.
        for (int step = 1; step <= 10; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    x + step * row.getWidth() * 0.08f, y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP,
                x + row.getWidth() * 0.8f, y, 0));
        idle();
    }

    /**
     * Card tokens first, then bank account tokens, as the stub server holds them. Used to check
     * what a removal did remotely.
     */
    private List<String> walletOnTheServer() {
        List<String> tokens = new ArrayList<>();
        for (Wallet.Card card : shop.wallet.cards) {
            tokens.add(card.token);
        }
        for (Wallet.BankAccount account : shop.wallet.bankAccounts) {
            tokens.add(account.token);
        }
        return tokens;
    }

    @Test
    public void choosingTheSecondCardStoresItForTheNextPaymentAndReturnsToTheShop() {
        assertEquals(3, rows().size());
        assertTrue(rows().containsAll(ImmutableList.of(first.token, second.token)));

        tap(rows().indexOf(second.token));

        // The selection is stored in card-token form, and the screen finishes to return to the
        // shop.
        assertEquals(TokenUtils.getCardToken(second.token), preferences().getString("KEY_SELECTED_METHOD", null));
        assertTrue(activity.isFinishing());
        // The next payment pays with it.
        PaymentEntrypointService.send(shop.app, new PaymentRequest(new Order.Builder()
                .withAmount(1250).withCurrency(Currency.PLN).withDescription("Coffee beans").build()));
        shop.runStartedServices();
        // The payment takes the stored selection, so the single order the server records is
        // charged to the second card.
        assertEquals(1, shop.server.orders().size());
        assertEquals(second, shop.server.orders().get(0).card);
    }

    @Test
    public void removalUndoneKeepsTheCardAndOneLeftToTimeOutIsGoneFromTheServer() {
        int position = rows().indexOf(first.token);
        // The swipe removes the row at once and shows the undo bar; the server deletion waits.
        swipe(position);
        assertFalse(rows().contains(first.token));
        UndoBarView undoBar = (UndoBarView) activity.findViewById(15728697);
        assertTrue(undoBar.isShown());

        undoBar.undoButton.performClick();
        idle();
        assertTrue(rows().contains(first.token));
        // After the undo, six seconds of main-looper time plus a service run still leave the card
        // on the server, so undoing cancelled the pending deletion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shop.runStartedServices();
        assertTrue(walletOnTheServer().contains(first.token));

        swipe(rows().indexOf(first.token));
        assertFalse(rows().contains(first.token));
        // With no undo, the same wait and service run delete the card on the server, and the list
        // keeps two rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shop.runStartedServices();
        assertFalse(walletOnTheServer().contains(first.token));
        assertEquals(2, rows().size());
        assertFalse(rows().contains(first.token));
    }

    @Test
    public void aBankTransferRemovedLeavesTheUsedOnesAndIsOfferedAgain() {
        // Writes the used list straight into preferences as JSON. Pausing and resuming makes the
        // screen reload it, so "m" shows as a row and the Bank transfer button is hidden.
        preferences().edit().putString("USED_PBL_LIST", "[\"m\"]").commit();
        // The user comes back to the wallet.
        controller.pause().resume();
        shop.runStartedServices();
        assertTrue(rows().contains("m"));
        assertEquals(null, button("Bank transfer"));

        swipe(rows().indexOf("m"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shop.runStartedServices();

        // Removing the transfer leaves an empty used list rather than deleting anything on the
        // server, and the button returns.
        assertEquals("[]", preferences().getString("USED_PBL_LIST", null));
        assertFalse(rows().contains("m"));
        assertTrue(button("Bank transfer") != null);
    }

    /** The button with this text, when it shows. */
    private Button button(String text) {
        // Exact text match against shown buttons only; returns null when none matches.
        for (Button button : find(activity.getWindow().getDecorView(), Button.class, new ArrayList<Button>())) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void loggingInShowsTheAccountsCardsAndLoggingOutFromTheMenuGoesBackToTheShopsOnes() {
        // A server account with its own card, which should replace the shop's rows once the user
        // logs in.
        Wallet.Card accountCard = shop.server.addAccount("buyer@shop.com", "buyer-password")
                .addCard("Account card", "4012888888881881", 3, 2032, "111");
        button("Add cards from your account").performClick();
        idle();
        Intent loginIntent = shadowOf(activity).getNextStartedActivity();
        // Pauses and stops the wallet as Android would while the login screen covers it.
        controller.pause().stop();
        // The login screen is built from the intent the wallet started, so it receives what the
        // wallet passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(15728655)).setText("buyer@shop.com");
        ((EditText) login.findViewById(15728656)).setText("buyer-password");
        ((CheckBox) login.findViewById(15728657)).setChecked(false);
        login.findViewById(15728654).performClick();
        // Running the services performs the login request, after which the login screen finishes.
        shop.runStartedServices();
        assertTrue(login.isFinishing());

        // Hands the login result code back to the wallet. Restarting the wallet fetches the
        // account's cards, so only that card is listed and the add-from-account button is gone.
        shadowOf(activity).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        controller.start().resume();
        shop.runStartedServices();
        assertEquals("Cards fetched from your account", ShadowToast.getTextOfLatestToast());
        assertEquals(ImmutableList.of(accountCard.token), rows());
        assertEquals(null, button("Add cards from your account"));
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        // Item 1 shows only while logged in. Selecting it logs out, clears the in-memory user
        // token and brings back the three shop rows.
        assertTrue(menu.findItem(1).isVisible());

        activity.onOptionsItemSelected(menu.findItem(1));
        shop.runStartedServices();
        assertFalse(TokenStorageFactory.createInMemoryStorage().containsCard(UserType.PAYU_USER));
        assertEquals(3, rows().size());
        assertTrue(button("Add cards from your account") != null);
    }

    @Test
    public void pickingABankTransferAddsItToTheUsedOnesAndSelectsIt() {
        // The button opens a list of unused transfers, which here holds only "m".
        button("Bank transfer").performClick();
        idle();
        shop.runStartedServices();

        assertEquals(ImmutableList.of("m"), rows());
        // Tapping the transfer both adds it to the used list and makes it the selected method.
        tap(0);

        assertEquals("[\"m\"]", preferences().getString("USED_PBL_LIST", null));
        assertEquals(TokenUtils.getCardToken("m"), preferences().getString("KEY_SELECTED_METHOD", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newCardButtonOpensTheCardForm() {
        button("New card").performClick();
        idle();
        // The card form is started for a result, so the wallet can receive the card it adds.
        assertEquals(NewCardActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void aboutPageFromTheMenuShowsTheLicences() {
        // What Android does when the user opens the menu.
        Menu menu = new RoboMenu(activity);
        // Creating and then preparing the menu is what decides which items are visible.
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertEquals("Information", menu.findItem(2).getTitle().toString());
        // Logged out: no logout entry.
        assertFalse(menu.findItem(1).isVisible());

        activity.onOptionsItemSelected(menu.findItem(2));
        idle();
        // The about page takes over the same activity. That is why back returns to the list
        // instead of finishing.
        assertEquals("Information", activity.getTitle().toString());
        // The English table has no support e-mail or phone, so those rows are hidden.
        assertEquals(View.GONE, activity.findViewById(15728706).getVisibility());
        assertEquals(View.GONE, activity.findViewById(15728705).getVisibility());
        // Opens the licences dialog, which is checked as the latest alert dialog.
        activity.findViewById(15728707).performClick();
        idle();
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        assertEquals("Licences", shadowOf(licences).getTitle().toString());

        // Back leads to the list again.
        licences.dismiss();
        activity.onBackPressed();
        idle();
        assertEquals(3, rows().size());
        assertFalse(activity.isFinishing());
    }
}
