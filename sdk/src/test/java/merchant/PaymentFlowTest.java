/*
 * Drives whole payments through the SDK's screens under Robolectric against a local stub server,
 * with the test playing the user: it types a CVV, presses dialog buttons and follows links on the
 * stub's authorization page. Each test starts a fresh server with one merchant and one card,
 * points the SDK at it through a system property and ShopTokenProvider's static fields, and
 * registers a Listener on the payment bus. Helpers move the SDK forward in the order a device
 * would: start a payment, show the next started screen, run the services it launched, then read
 * the events the listener collected and the orders the server recorded. Tear-down removes the
 * stored merchant token, the configuration and the endpoint property, so the next test starts
 * without them.
 */
package merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.payu.android.sdk.R;
import com.payu.android.sdk.internal.CvvInputView;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.AuthorizationService;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.Currency;
import com.payu.android.sdk.payment.model.Order;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.ui.AuthorizationActivity;
import com.payu.android.sdk.payment.ui.PaymentActivity;
import com.payu.android.sdk.payment.ui.StrongAuthorizationActivity;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;

import merchant.RequestExecutionTest.Listener;
import merchant.RequestExecutionTest.ShopTokenProvider;

import com.payu.android.sdk.testing.StubShop;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Paying an order from the merchant's app against the stub server, with the test as the user:
 * the payment screens, the CVV and web authorization steps, and continuing an order the merchant's
 * server created.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentFlowTest {

    /**
     * The point-of-sale id passed both to addMerchant and to merchantWallet, so the card lands in
     * this merchant's wallet.
     */
    private static final String POS_ID = "145227";

    private StubServer server;
    private Application app;
    private Wallet.Card card;
    private final PaymentEventBus bus = new PaymentEventBus();
    private final Listener merchant = new Listener();

    @Before
    public void setUp() throws IOException {
        // Every address the tests use is read back from baseUrl(), so nothing depends on where the
        // server listens.
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", POS_ID);
        // The wallet gets exactly one card, which is what lets pay() finish without the user
        // choosing; paymentWithNoMethodTheCustomerChoseFails adds a second card to take that away.
        card = server.merchantWallet(POS_ID, null).addCard("Shopping card", "4111111111111111", 12, 2031, "123");
        // Points the SDK's REST environment at the stub; tearDown clears the property again.
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        // The SDK creates ShopTokenProvider from its class, so its settings live in static fields
        // that each test resets: the server to ask, no stale tokens, and an empty record of
        // handed-out tokens.
        ShopTokenProvider.server = server.baseUrl();
        ShopTokenProvider.staleTokens = 0;
        ShopTokenProvider.handedOut.clear();
        // Names ShopTokenProvider as the class the SDK uses for merchant tokens; tearDown sets the
        // holder back to null.
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withTokenProviderServiceClass(ShopTokenProvider.class).build());
        app = RuntimeEnvironment.getApplication();
        // Registering and at once unregistering a throwaway listener takes any events held from
        // earlier tests, so merchant, registered next, sees only this test's events.
        Listener drain = new Listener();
        bus.register(drain);
        bus.unregister(drain);
        bus.register(merchant);
    }

    @After
    public void tearDown() {
        bus.unregister(merchant);
        // Drops the merchant token the SDK stored, so the next test's token provider is asked
        // afresh.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        server.close();
    }

    // ---- Android's part

    /** Runs the services the SDK started, then delivers the main-thread events. */
    private void runStartedServices() {
        StubShop.runStartedServices(app);
    }

    /**
     * Controllers of the screens now shown; startedScreen pauses and stops them when the next
     * screen comes up.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /**
     * Shows the screen the SDK started, which must be of the given class; as on a device, the
     * screens before it pause and stop.
     */
    private <T extends Activity> T startedScreen(Class<T> type) {
        // Consumes the next started intent, so successive calls take screens in the order the SDK
        // started them; a missing intent fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> screen : shown) {
            screen.pause().stop();
        }
        shown.clear();
        // setup() takes the activity through create, start and resume with the SDK's own intent,
        // so the screen reads the extras the SDK put there.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shown.add(screen);
        return screen.get();
    }

    /**
     * Keeps the listener's events of one type in arrival order; other types are skipped, so
     * unrelated events don't change a count.
     */
    private <T> List<T> received(Class<T> type) {
        List<T> events = new ArrayList<>();
        for (Object event : merchant.received) {
            if (type.isInstance(event)) {
                events.add(type.cast(event));
            }
        }
        return events;
    }

    private <T> T receivedOnce(Class<T> type) {
        List<T> events = received(type);
        // The failure message lists every event received, so a wrong count shows what arrived
        // instead.
        assertEquals(merchant.received.toString(), 1, events.size());
        return events.get(0);
    }

    private static Order order(long amount, Currency currency, String extOrderId) {
        return new Order.Builder().withAmount(amount).withCurrency(currency).withDescription("Coffee beans")
                .withExtOrderId(extOrderId).build();
    }

    /** The shop's app starts the payment; the SDK pays with the wallet's one card. */
    private void pay(Order order) {
        // A plain Activity is the shop's screen; startPayment needs it as the context to start
        // from.
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentActivity.startPayment(shop, order);
        // PaymentActivity must be the next started screen; the services it starts are then run,
        // and they carry out the payment against the stub.
        startedScreen(PaymentActivity.class);
        runStartedServices();
    }

    private com.payu.android.sdk.stubs.Order serverOrder(String extOrderId) {
        // Linear search by extOrderId; the first match wins, and no match fails with an
        // AssertionError naming the id.
        for (com.payu.android.sdk.stubs.Order order : server.orders()) {
            if (extOrderId.equals(order.extOrderId)) {
                return order;
            }
        }
        throw new AssertionError("the server holds no order " + extOrderId);
    }

    // ---- the user's part on the web page

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // The body is decoded as UTF-8 whatever the server declares; readAllBytes needs Java 9
            // or later.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The page the web view was told to open, its link with the given id followed to the address
     * the server sends the browser on, and that address handed to the web view as the next page.
     */
    private void followLink(StrongAuthorizationActivity screen, String linkId) throws IOException {
        // The web view is looked up by this numeric id as it stands, not through R.
        WebView webView = (WebView) screen.findViewById(15728689);
        String page = get(shadowOf(webView).getLastLoadedUrl());
        // The pattern needs id before href with exactly one space between them, and captures the
        // href up to the next quote; a page in any other form fails the find and prints the page.
        Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
        assertTrue(page, link.find());
        HttpURLConnection connection = (HttpURLConnection) new URL(link.group(1)).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible; the test,
        // not the connection, passes that address on.
        connection.setInstanceFollowRedirects(false);
        assertEquals(302, connection.getResponseCode());
        String next = connection.getHeaderField("Location");
        // The address goes to the SDK's web view client as a navigation it may take over; true
        // means the SDK handled the address itself rather than letting the web view load it.
        assertTrue(next, shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, next));
        // Runs the main-thread work the client posted, so the payment event and the finishing
        // screen checked next have happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the jobs

    @Test
    public void twoOrdersArePaidInTheirAmountsAndCurrencies() {
        // Two payments one after the other, each through its own screens and both with the
        // wallet's single card.
        pay(order(1250, Currency.PLN, "shop-1"));
        pay(order(4990, Currency.EUR, "shop-2"));

        List<PaymentSuccessEvent> paid = received(PaymentSuccessEvent.class);
        assertEquals(merchant.received.toString(), 2, paid.size());
        String[][] expected = {{"shop-1", "1250", "PLN"}, {"shop-2", "4990", "EUR"}};
        // Event i is paired with row i, so the events must arrive in the order the payments were
        // made; the amount string is parsed back, e.g. "1250" to 1250L, to compare with the
        // server's totalAmount.
        for (int i = 0; i < 2; i++) {
            com.payu.android.sdk.stubs.Order order = serverOrder(expected[i][0]);
            assertEquals(order.orderId, paid.get(i).getOrderId());
            assertEquals(expected[i][0], paid.get(i).getExtOrderId());
            assertEquals(Long.parseLong(expected[i][1]), order.totalAmount);
            assertEquals(expected[i][2], order.currencyCode);
            assertEquals("CARD_TOKEN", order.payMethodType);
            assertEquals(com.payu.android.sdk.stubs.Order.Status.COMPLETED, order.status);
        }
    }

    /**
     * Returns the message of the IllegalArgumentException the attempt throws; no exception fails
     * as not refused, and any other exception propagates and fails the test by itself.
     */
    private static String refusal(Runnable attempt) {
        try {
            attempt.run();
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        throw new AssertionError("not refused");
    }

    @Test
    public void ordersTheBuilderRefusesNeverReachTheServer() {
        assertEquals("Amount should be positive value",
                refusal(() -> new Order.Builder().withAmount(0).withDescription("Coffee beans").build()));
        assertEquals("Order description is mandatory.", refusal(() -> new Order.Builder().withAmount(1250).build()));
        // A currency set to null explicitly is refused as well.
        assertEquals("Currency must be defined.", refusal(() ->
                new Order.Builder().withAmount(1250).withDescription("Coffee beans").withCurrency(null).build()));
        // A null order is refused before any screen starts, which the next check confirms.
        assertEquals("Order must be provided.", refusal(() -> PaymentActivity.startPayment(app, null)));
        // None of the refused cases started a screen or sent an order to the server.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void paymentWithNoMethodTheCustomerChoseFails() {
        // With a second card the wallet no longer has a single card, and the SDK reports that no
        // method is selected instead of paying.
        server.merchantWallet(POS_ID, null).addCard("Second card", "5555555555554444", 10, 2030, "456");

        pay(order(1250, Currency.PLN, "shop-unselected"));

        assertEquals(PaymentFailedEvent.PaymentError.ERROR_PAYMENT_METHOD_IS_NOT_SELECTED,
                receivedOnce(PaymentFailedEvent.class).getBusinessError());
        // The failure comes before any order is created on the server.
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void cvvEnteredWrongOnceThenRightPaysTheOrder() {
        pay(order(15000, Currency.PLN, "shop-cvv"));
        // The test expects this payment to stop on AuthorizationActivity for the card's CVV.
        AuthorizationActivity screen = startedScreen(AuthorizationActivity.class);
        EditText cvv = (EditText) screen.findViewById(R.id.cvv_code_hidden);

        // "999" differs from the CVV "123" given to addCard.
        cvv.setText("999");
        screen.findViewById(R.id.button_ok).performClick();
        runStartedServices();

        // The server refused it: the CVV view stays up for another try.
        assertEquals(TranslationFactory.getInstance().translate(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER),
                ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(shadowOf(screen).getContentView() instanceof CvvInputView);
        assertTrue(received(PaymentSuccessEvent.class).isEmpty());

        // The CVV registered with the card in setUp.
        cvv.setText(card.cvv);
        screen.findViewById(R.id.button_ok).performClick();
        runStartedServices();

        com.payu.android.sdk.stubs.Order order = serverOrder("shop-cvv");
        assertEquals(order.orderId, receivedOnce(PaymentSuccessEvent.class).getOrderId());
        assertEquals(com.payu.android.sdk.stubs.Order.Status.COMPLETED, order.status);
        // After the payment succeeds the screen finishes itself.
        assertTrue(screen.isFinishing());
    }

    /** A 3-D Secure payment: the user chooses to go on, and the SDK's web screen opens the bank's page. */
    private StrongAuthorizationActivity threeDsPage(String extOrderId) {
        pay(order(150000, Currency.PLN, extOrderId));
        startedScreen(AuthorizationActivity.class);
        // The neutral dialog button is the user's choice to go on to the web authorization.
        press(DialogInterface.BUTTON_NEUTRAL);
        StrongAuthorizationActivity screen = startedScreen(StrongAuthorizationActivity.class);
        // The web view's first page is the stub's /authorize/ address for this order's payment id,
        // i.e. base URL + "/authorize/" + paymentId.
        assertEquals(server.baseUrl() + "/authorize/" + serverOrder(extOrderId).paymentId,
                shadowOf((WebView) screen.findViewById(15728689)).getLastLoadedUrl());
        return screen;
    }

    @Test
    public void webStepReachingItsSuccessUrlPaysTheOrder() throws IOException {
        StrongAuthorizationActivity screen = threeDsPage("shop-3ds");

        // Follows the success link, so the SDK sees the address the stub redirects to after
        // success.
        followLink(screen, "success");

        PaymentSuccessEvent paid = receivedOnce(PaymentSuccessEvent.class);
        assertEquals(serverOrder("shop-3ds").orderId, paid.getOrderId());
        assertEquals("shop-3ds", paid.getExtOrderId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backOnTheFirstPageCancelsThePayment() {
        StrongAuthorizationActivity screen = threeDsPage("shop-back");

        // Back on the first page asks for confirmation; the positive button confirms cancelling.
        screen.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        // The cancellation runs in a started service, which must run before the event and the
        // server's CANCELED status can be checked.
        runStartedServices();

        assertEquals(PaymentFailedEvent.PaymentError.CANCELED, receivedOnce(PaymentFailedEvent.class).getBusinessError());
        assertEquals(com.payu.android.sdk.stubs.Order.Status.CANCELED, serverOrder("shop-back").status);
        assertTrue(screen.isFinishing());
    }

    // ---- an order the merchant's server created

    /** The merchant's server creates the order for the wallet's card and answers the app with it. */
    private OrderPaymentResult createdByTheShopsServer(long amount, String extOrderId) throws IOException {
        // Gets a client-credentials token as the shop's server would, with the credentials
        // addMerchant registered.
        HttpURLConnection oauth = (HttpURLConnection) new URL(server.baseUrl() + "/pl/standard/oauth/authorize").openConnection();
        oauth.setDoOutput(true);
        try (OutputStream out = oauth.getOutputStream()) {
            out.write("grant_type=client_credentials&client_id=shop&client_secret=secret".getBytes(StandardCharsets.UTF_8));
        }
        String token;
        try (InputStream in = oauth.getInputStream()) {
            token = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("access_token").getAsString();
        }
        HttpURLConnection create = (HttpURLConnection) new URL(server.baseUrl() + "/api/bp/orders").openConnection();
        create.setDoOutput(true);
        create.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = create.getOutputStream()) {
            // The body carries the card's token as a CARD_TOKEN pay method, so the server pays
            // with that card without the app choosing one.
            out.write(("{\"currencyCode\":\"PLN\",\"totalAmount\":" + amount + ",\"description\":\"Coffee beans\","
                    + "\"extOrderId\":\"" + extOrderId + "\",\"payMethods\":{\"payMethod\":{\"type\":\"CARD_TOKEN\","
                    + "\"value\":\"" + card.token + "\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject created;
        try (InputStream in = create.getInputStream()) {
            created = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // "3DS" can't be an enum constant name, as Java identifiers can't start with a digit, so
        // it maps to _3DS; other values go through valueOf, which throws IllegalArgumentException
        // for a name the enum lacks, and a missing redirectUri becomes null.
        String authorization = created.get("authorization").getAsString();
        return new OrderPaymentResult.Builder()
                .withAuthorization(authorization.equals("3DS") ? OrderPaymentResult.PaymentAuthorization._3DS
                        : OrderPaymentResult.PaymentAuthorization.valueOf(authorization))
                .withPaymentId(created.get("paymentId").getAsString())
                .withRedirectUri(created.has("redirectUri") ? created.get("redirectUri").getAsString() : null)
                .withContinueUrl(created.get("continueUrl").getAsString())
                .withOrderId(created.get("orderId").getAsString())
                .withExtOrderId(extOrderId)
                .build();
    }

    @Test
    public void continuingA3dsOrderOpensTheBanksPageFromTheApplication() throws IOException {
        OrderPaymentResult result = createdByTheShopsServer(150000, "server-3ds");
        assertEquals(OrderPaymentResult.PaymentAuthorization._3DS, result.getAuthorization());

        // Continues the payment from the Application context, not from an Activity.
        AuthorizationService.createInstance(app).continuePayment(result);
        // peek leaves the intent queued, so startedScreen below still takes it.
        Intent authorization = shadowOf(app).peekNextStartedActivity();
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the Application.
        assertTrue((authorization.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The merchant's app offers no other method here: the bank's page opens at once.
        startedScreen(AuthorizationActivity.class);
        StrongAuthorizationActivity screen = startedScreen(StrongAuthorizationActivity.class);
        followLink(screen, "success");

        PaymentSuccessEvent paid = receivedOnce(PaymentSuccessEvent.class);
        assertEquals(result.getOrderId(), paid.getOrderId());
        assertEquals("server-3ds", paid.getExtOrderId());
        // The server's order is complete as well, not only the event.
        assertEquals(com.payu.android.sdk.stubs.Order.Status.COMPLETED, serverOrder("server-3ds").status);
    }
}
