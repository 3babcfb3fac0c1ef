/*
 * Drives LoginActivity the way a user would, against a StubServer that holds the merchant "shop"
 * and one account. Each test checks what the screen shows, how many requests it hands to the SDK's
 * service and what ends up in token storage. setUp points the SDK's REST endpoint and the nested
 * token provider at the stub, then installs a merchant configuration. Requests run only when
 * runSentRequests drains the started services and idles the main looper, so tests click, run the
 * requests, then assert. tearDown resets the process-wide state: sticky events on the internal
 * bus, in-memory tokens, the endpoint property and the configuration.
 */
package com.payu.android.sdk.payment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.payu.android.sdk.R;
import com.payu.android.sdk.internal.OAuthAccessToken;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.event.PasswordResetFailedEvent;
import com.payu.android.sdk.internal.event.PasswordResetSuccessEvent;
import com.payu.android.sdk.internal.event.UserIdentitySuccessEvent;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.configuration.Environment;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodChangedEvent;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.model.MerchantOAuthAccessToken;
import com.payu.android.sdk.payment.service.TokenProviderService;
import com.payu.android.sdk.payment.service.exception.ExternalRequestError;
import com.payu.android.sdk.stubs.StubServer;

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

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The account screen against the stub server, the test playing the user. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String EMAIL = "buyer@shop.com";
    private static final String PASSWORD = "secret-password";

    /** The shop's token provider: a merchant token for its customer, from the stub server. */
    public static class ShopTokenProvider extends TokenProviderService {
        /**
         * Static because the configuration is given only the provider's class, never an instance.
         * setUp sets it for each test, and one test changes it so the token request fails.
         */
        static String server;

        public ShopTokenProvider(Context context) {
            super(context);
        }

        @Override
        public MerchantOAuthAccessToken provideAccessToken() throws ExternalRequestError {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "/pl/standard/oauth/authorize").openConnection();
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(("grant_type=client_credentials&client_id=shop&client_secret=secret&email=" + EMAIL)
                            .getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = connection.getInputStream()) {
                    String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    return new MerchantOAuthAccessToken(com.google.gson.JsonParser.parseString(json)
                            .getAsJsonObject().get("access_token").getAsString());
                }
            } catch (java.io.IOException e) {
                throw new ExternalRequestError(ExternalRequestError.ExternalErrorType.NETWORK_ERROR, e);
            }
        }
    }

    /** The merchant app's listener on the SDK's public events. */
    public static class MerchantEvents {
        /**
         * Counts each SelectedPaymentMethodChangedEvent delivered through merchantBus; the
         * successful login expects exactly one.
         */
        int selectionChanges;

        public void onPaymentProcessEventMainThread(SelectedPaymentMethodChangedEvent event) {
            selectionChanges++;
        }
    }

    private final Translation texts = TranslationFactory.getInstance();
    private final MerchantEvents merchant = new MerchantEvents();
    private final PaymentEventBus merchantBus = new PaymentEventBus();
    private StubServer server;
    private Application app;
    private ActivityController<LoginActivity> screen;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh stub, so accounts and their reset counters start over.
        server = new StubServer(0).start();
        server.addMerchant("shop", "secret", "145227");
        server.addAccount(EMAIL, PASSWORD);
        // Sends all of the SDK's REST calls to the stub through RestEnvironmentResolver's
        // property; tearDown clears it again.
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        ShopTokenProvider.server = server.baseUrl();
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(Environment.PRODUCTION)
                .withTokenProviderServiceClass(ShopTokenProvider.class)
                .build());
        app = RuntimeEnvironment.getApplication();
        // Registered before any screen opens, so a selection change made during login is counted.
        merchantBus.register(merchant);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Only tests that opened a screen set this field; the screen goes through pause, stop
            // and destroy before the shared state below is reset.
            screen.pause().stop().destroy();
        }
        merchantBus.unregister(merchant);
        EventBus bus = new EventBusInstanceProvider().getInstance();
        // Sticky events stay on the bus after a test, and a later registration would receive them,
        // so these are removed before the next test opens a screen.
        bus.removeStickyEvent(UserIdentitySuccessEvent.class);
        bus.removeStickyEvent(PasswordResetSuccessEvent.class);
        bus.removeStickyEvent(PasswordResetFailedEvent.class);
        // Every createInMemoryStorage call reaches the same stored tokens, which the tests also
        // rely on when they read what the screen stored. Both users' tokens are deleted here so
        // the next test starts with none.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.PAYU_USER);
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
        ConfigurationDataProviderHolder.setInstance(null);
        server.close();
    }

    /** Android's part: runs the requests the SDK sent, then delivers the main-thread events. */
    private int runSentRequests() {
        // Returns how many service starts ran, which the tests use to assert that a click sent
        // zero requests or one.
        return StubShop.runStartedServices(app);
    }

    private LoginActivity open() {
        // setup() takes the activity through create, start and resume; any requests it starts
        // there are run at once, so each test begins from the screen's settled state.
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        runSentRequests();
        return screen.get();
    }

    /**
     * setText replaces the field's whole text in one step.
     */
    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Searches the view tree depth first and returns the first Button whose text equals the given
     * text, or null when none matches.
     */
    private static Button buttonWithText(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = buttonWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The last dialog shown, as its title and message, if it is still showing. */
    private static String shownDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null both when no dialog was ever shown and when the latest one has been
        // dismissed. Otherwise it joins the title and message with ": ", the same form the tests
        // build from translations.
        return dialog == null || !dialog.isShowing() ? null
                : text(dialog, R.id.alert_title) + ": " + text(dialog, R.id.alert_message);
    }

    @Test
    public void loginWithTheRightPasswordUsesTheAccountsToken() {
        LoginActivity activity = open();
        // The account's email is filled in and the password field takes the focus.
        assertEquals(EMAIL, ((EditText) activity.findViewById(15728655)).getText().toString());
        assertTrue(activity.findViewById(15728656).isFocused());
        type(activity, 15728656, PASSWORD);

        // Remember me is offered and ticked; the host has no key store, so the login first asks to
        // unlock it, and nothing is sent.
        CheckBox rememberMe = (CheckBox) activity.findViewById(15728657);
        assertEquals(View.VISIBLE, rememberMe.getVisibility());
        assertTrue(rememberMe.isChecked());
        activity.findViewById(15728654).performClick();
        // getNextStartedActivityForResult consumes the recorded start, so that start can be
        // checked only once.
        assertEquals("com.android.credentials.UNLOCK", shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        assertEquals(0, runSentRequests());

        // With remember me unticked, the same click skips the key store and sends exactly one
        // login request.
        rememberMe.setChecked(false);
        activity.findViewById(15728654).performClick();
        assertEquals(1, runSentRequests());

        // The finish, the result code and the merchant's event are all visible here only because
        // runSentRequests idled the main looper after the service ran.
        assertTrue(activity.isFinishing());
        assertEquals(765, shadowOf(activity).getResultCode());
        assertEquals(1, merchant.selectionChanges);
        // Not remembered: the account's token (a user token, with its refresh token) is kept in
        // memory, where the service takes the bearer of the next calls from.
        OAuthAccessToken token = TokenStorageFactory.createInMemoryStorage().findCard(UserType.PAYU_USER).get();
        assertNotNull(token.refreshToken);
        assertEquals(3_600, token.timeToLive);
    }

    @Test
    public void wrongPasswordShowsTheLoginError() {
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(15728657)).setChecked(false);
        // The checkbox is unticked first, as in every failing-login test, so the click goes
        // straight to a request instead of to the key-store unlock.
        type(activity, 15728656, "wrong");

        activity.findViewById(15728654).performClick();
        runSentRequests();

        // The stub refuses the password: the screen stays open, shows the error dialog and stores
        // no user token.
        assertFalse(activity.isFinishing());
        assertEquals(texts.translate(TranslationKey.LOGIN_ERROR) + ": "
                + texts.translate(TranslationKey.EMAIL_OR_PASSWORD_INVALID), shownDialog());
        assertFalse(TokenStorageFactory.createInMemoryStorage().containsCard(UserType.PAYU_USER));
    }

    @Test
    public void loginWithoutAMerchantTokenShowsTheConnectionError() {
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(15728657)).setChecked(false);
        type(activity, 15728656, PASSWORD);
        // No merchant token is kept, and the shop's server cannot give one.
        TokenStorageFactory.createInMemoryStorage().deleteCard(UserType.MERCHANT_USER);
        // Prefixing the base URL places the authorize request under /unreachable; the provider's
        // request fails there and turns into NETWORK_ERROR.
        ShopTokenProvider.server = server.baseUrl() + "/unreachable";

        activity.findViewById(15728654).performClick();
        runSentRequests();

        // The missing merchant token makes the login fail, and the screen reports it as the
        // connection error in the login dialog.
        assertFalse(activity.isFinishing());
        assertEquals(texts.translate(TranslationKey.LOGIN_ERROR) + ": "
                + texts.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN), shownDialog());
    }

    @Test
    public void emptyPasswordIsRefusedByTheForm() {
        LoginActivity activity = open();
        ((CheckBox) activity.findViewById(15728657)).setChecked(false);

        // No requests are run before the asserts because validation happens inside the click; the
        // later count of zero confirms nothing reached the service.
        activity.findViewById(15728654).performClick();

        assertEquals(texts.translate(TranslationKey.PASSWORD_CANNOT_BE_EMPTY),
                String.valueOf(((EditText) activity.findViewById(15728656)).getError()));
        // Only the empty field is flagged; the prefilled email passes validation.
        assertNull(((EditText) activity.findViewById(15728655)).getError());
        assertEquals(0, runSentRequests());
        assertNull(shownDialog());
    }

    @Test
    public void passwordResetForAKnownAndAnUnknownEmail() {
        LoginActivity activity = open();
        View login = activity.findViewById(15728654).getRootView();
        // The button is looked up by its translated label anywhere under the root view.
        buttonWithText(login, texts.translate(TranslationKey.RESET_PASSWORD_BUTTON)).performClick();
        // The reset screen takes the typed email and its own title.
        assertEquals(texts.translate(TranslationKey.RESET_PASSWORD_TITLE), activity.getTitle().toString());
        assertEquals(EMAIL, ((EditText) activity.findViewById(15728658)).getText().toString());

        type(activity, 15728658, "nobody@shop.com");
        activity.findViewById(251658259).performClick();
        runSentRequests();
        assertEquals(texts.translate(TranslationKey.LOGIN_ERROR) + ": "
                + texts.translate(TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS), shownDialog());
        // The real account's reset counter stays at 0, showing the unknown email reached no
        // account.
        assertEquals(0, server.account(EMAIL).passwordResets);

        type(activity, 15728658, EMAIL);
        activity.findViewById(251658259).performClick();
        runSentRequests();
        // A successful reset shows a toast rather than a dialog, and the stub counts exactly one
        // reset for the account.
        assertEquals(texts.translate(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.account(EMAIL).passwordResets);
        // Back on the login screen with the email.
        assertEquals(texts.translate(TranslationKey.LOGGING_IN_TO_PAYU), activity.getTitle().toString());
        assertNotNull(activity.findViewById(15728654));
        // findViewById returns null here, so the reset form's button has left the hierarchy, while
        // the login button is back.
        assertNull(activity.findViewById(251658259));
        assertEquals(EMAIL, ((EditText) activity.findViewById(15728655)).getText().toString());
    }

}
