/*
 * Drives wallet requests through PaymentEntrypointService against a stub shop and server, then
 * inspects the events that reach the shared event bus. A Screen subscriber is registered before
 * each test and unregistered after it. send clears what the Screen has collected, starts the
 * request and runs the services it started. received then returns the first collected event of a
 * given type. The tests cover how a fetched list is split into added methods, unused bank
 * transfers and unseen methods, how branding is stored, and how deletion changes the selection.
 */
package com.payu.android.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.collect.ImmutableList;
import com.payu.android.sdk.internal.event.DeletePaymentMethodFailedEvent;
import com.payu.android.sdk.internal.event.DeletePaymentMethodSuccessEvent;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.event.PaymentMethodListRetrieveSuccessEvent;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.rest.request.branding.BrandingRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;
import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's requests against the stub server: how the list is split for the screens, and
 * removal.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletRequestsTest {

    /** A screen of the SDK listening on its bus. */
    public static class Screen {
        /**
         * Events in arrival order. send clears this list, so each request's events are checked on
         * their own.
         */
        final List<Object> received = new ArrayList<>();

        /**
         * Takes Object, so every event handed in is recorded whatever its type; received filters
         * by class afterwards.
         */
        public void onPaymentProcessEventMainThread(Object event) {
            received.add(event);
        }
    }

    private StubShop shop;
    private Wallet wallet;
    private SharedPreferences preferences;
    private final Screen screen = new Screen();

    @Before
    public void setUp() throws IOException {
        shop = new StubShop();
        wallet = shop.wallet;
        preferences = shop.app.getSharedPreferences("payu_sdk_preferences", Context.MODE_PRIVATE);
        EventBusProvider.getEventBus().register(screen);
    }

    @After
    public void tearDown() {
        EventBusProvider.getEventBus().unregister(screen);
        shop.close();
    }

    /**
     * The request is only processed when runStartedServices runs, so by the time send returns, the
     * request's events are in the list.
     */
    private void send(Request request) {
        screen.received.clear();
        PaymentEntrypointService.send(shop.app, request);
        shop.runStartedServices();
    }

    /**
     * Returns the first instance of the type. When none arrived, the failure names the type and
     * lists everything that did arrive.
     */
    private <T> T received(Class<T> type) {
        for (Object event : screen.received) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in " + screen.received);
    }

    /**
     * Reduces methods to merchant tokens, so lists compare as plain strings in their original
     * order.
     */
    private static List<String> tokens(List<? extends PaymentToken> methods) {
        List<String> tokens = new ArrayList<>();
        for (PaymentToken method : methods) {
            tokens.add(method.getMerchantToken());
        }
        return tokens;
    }

    @Test
    public void listShowsUsedBankTransfersOffersTheOthersAndMarksUnseenBankAccountsNew() {
        String card = wallet.addCard("Work card", "4111111111111111", 12, 2030, "123").token;
        String bank = wallet.addBankAccount("Savings", "PL61109010140000071219812874", true).token;
        shop.server.addPayByLink("m", "mTransfer", true);
        shop.server.addPayByLink("g", "Bank G", true);
        OneTimeEventPoster poster = new OneTimeEventPoster(EventBusProvider.getEventBus());
        // Marks "m" as used so it belongs on the main list, while "g" stays unused and should come
        // back as not added.
        new UsedPblListStorage(preferences, new Json(), poster).saveUsedPblList(ImmutableList.of("m"));

        send(new RetrievePaymentMethodsRequest());
        PaymentMethodListRetrieveSuccessEvent list = received(PaymentMethodListRetrieveSuccessEvent.class);
        // Card, bank account and the used transfer, in that order. The bank account is also
        // reported as new because it has not been seen yet.
        assertEquals(ImmutableList.of(card, bank, "m"), tokens(list.getPaymentMethodList()));
        assertEquals(ImmutableList.of("g"), tokens(list.getNotAddedPayByLinkList()));
        assertEquals(ImmutableList.of(bank), tokens(list.getNewPaymentMethods()));

        // Choosing a method on the list marks the bank account as seen.
        List<SortableItem> rows = new ArrayList<>();
        for (PaymentToken method : list.getPaymentMethodList()) {
            // Each fetched method becomes a list row, as the screen would show it.
            rows.add(new SortableItem(method, false, true, false, true));
        }
        TokenUtils tokenUtils = new TokenUtils();
        // Choosing the card stores it as the selection and records the current methods as seen, so
        // the second fetch reports no new ones.
        new SaveTokensTask(card, rows, new SelectedMethodStore(preferences, poster), EventBusProvider.getEventBus(),
                new PaymentMethodFilter(new NewTokenListStorage(preferences, new Json()), tokenUtils), tokenUtils,
                new PaymentFinishedEvent()).saveTokens(null);
        assertEquals(TokenUtils.getCardToken(card), preferences.getString("KEY_SELECTED_METHOD", null));

        send(new RetrievePaymentMethodsRequest());
        assertTrue(received(PaymentMethodListRetrieveSuccessEvent.class).getNewPaymentMethods().isEmpty());
    }

    @Test
    public void brandingConfigurationIsFetchedAndKept() {
        send(new BrandingRequest());

        // Branding is kept as JSON under this preference key and is parsed back here to check its
        // environment and public key.
        PublicKeyResponse kept = new Json().fromJson(
                preferences.getString("BrandingConfigurationDao_configuration", null), PublicKeyResponse.class);
        assertEquals(StubServer.ANDROID_PAY_ENVIRONMENT, kept.environment.name());
        assertTrue(kept.publicKey.length() > 0);
    }

    @Test
    public void removingTheSelectedCardChangesTheSelectionAndAnUnknownOneFails() {
        String first = wallet.addCard("Work card", "4111111111111111", 12, 2030, "123").token;
        String second = wallet.addCard("Home card", "5555555555554444", 1, 2031, "321").token;
        // The second card is selected, so deleting the first must not post a selection change.
        preferences.edit().putString("KEY_SELECTED_METHOD", TokenUtils.getCardToken(second)).commit();

        send(new DeletePaymentMethodRequest(first));
        received(DeletePaymentMethodSuccessEvent.class);
        for (Object event : screen.received) {
            assertFalse(event instanceof SelectedPaymentMethodChangedEvent);
        }

        // Deleting the selected card posts both a selection change and success. Deleting the same
        // token a third time fails because the server no longer has it.
        send(new DeletePaymentMethodRequest(second));
        received(SelectedPaymentMethodChangedEvent.class);
        received(DeletePaymentMethodSuccessEvent.class);
        assertTrue(wallet.cards.isEmpty());

        send(new DeletePaymentMethodRequest(second));
        received(DeletePaymentMethodFailedEvent.class);
    }
}
