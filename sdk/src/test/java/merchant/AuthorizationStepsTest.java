package merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.payment.AuthorizationService;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.model.OrderPaymentResult.PaymentAuthorization;
import com.payu.android.sdk.payment.ui.AuthorizationActivity;
import com.payu.android.sdk.payment.ui.StrongAuthorizationActivity;

import merchant.RequestExecutionTest.Listener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorization step an order result leads to, and how each step ends: the URL rules of the
 * web page by authorization type, and the result codes of an external payment application.
 * Nothing here is loaded from a server: the web view only reports the addresses it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationStepsTest {

    private static final String BASE = "http://127.0.0.1:9";
    private static final String CONTINUE = BASE + "/continue";
    private static final String PAYMENT_APP_PAGE = "payapp://pay/1234";

    private Application app;
    private final PaymentEventBus bus = new PaymentEventBus();
    private final Listener merchant = new Listener();

    @Before
    public void setUp() {
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, BASE);
        app = RuntimeEnvironment.getApplication();
        Listener drain = new Listener();
        bus.register(drain);
        bus.unregister(drain);
        bus.register(merchant);
    }

    @After
    public void tearDown() {
        bus.unregister(merchant);
        ConfigurationDataProviderHolder.setInstance(null);
        System.clearProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY);
    }

    private static OrderPaymentResult.Builder result(PaymentAuthorization authorization) {
        return new OrderPaymentResult.Builder().withAuthorization(authorization).withPaymentId("PAY-1")
                .withOrderId("ORD-1").withExtOrderId("shop-1").withRedirectUri(BASE + "/authorize/PAY-1")
                .withContinueUrl(CONTINUE);
    }

    /** Continues the order: the authorization screen is started, with the event of its step. */
    private Intent continueWith(OrderPaymentResult result) {
        AuthorizationService.createInstance(app).continuePayment(result);
        return startedIntent(AuthorizationActivity.class);
    }

    private static AuthorizationEvent eventOf(Intent authorization) {
        return authorization.getParcelableExtra("EXTRA_AUTHORIZATION_EVENT");
    }

    private Intent startedIntent(Class<? extends Activity> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** Shows the screen; as on a device, the screens before it pause and stop. */
    private <T extends Activity> T show(Class<T> type, Intent intent) {
        coverScreens();
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        shown.add(screen);
        return screen.get();
    }

    private void coverScreens() {
        for (ActivityController<?> screen : shown) {
            screen.pause().stop();
        }
        shown.clear();
    }

    /** Opens the web step of the result; the page then reaches the given address. */
    private boolean pageReaches(OrderPaymentResult result, String url) {
        merchant.received.clear();
        show(AuthorizationActivity.class, continueWith(result));
        StrongAuthorizationActivity screen = show(StrongAuthorizationActivity.class, startedIntent(StrongAuthorizationActivity.class));
        WebView webView = (WebView) screen.findViewById(15728689);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        boolean ended = client.shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ended, screen.isFinishing());
        return ended;
    }

    private Object only() {
        assertEquals(merchant.received.toString(), 1, merchant.received.size());
        return merchant.received.get(0);
    }

    /** An application on the device that opens the payment application's address. */
    private void installPaymentApplication() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.bank.payapp";
        info.activityInfo.name = "com.bank.payapp.PayActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(PAYMENT_APP_PAGE)), info);
    }

    @Test
    public void resolverChoosesTheStepByAuthorizationAndByWhatTheDeviceCanOpen() {
        assertTrue(eventOf(continueWith(result(PaymentAuthorization.CVV).build())) instanceof CvvAuthorizationEvent);
        assertTrue(eventOf(continueWith(result(PaymentAuthorization._3DS).build())) instanceof WebAuthorizationEvent);
        assertTrue(eventOf(continueWith(result(PaymentAuthorization.PAY_BY_LINK).build())) instanceof WebAuthorizationEvent);
        // A mobile address no application opens stays on the web.
        assertTrue(eventOf(continueWith(result(PaymentAuthorization.PEX_STRONG).withRedirectMobileUri(PAYMENT_APP_PAGE)
                .build())) instanceof WebAuthorizationEvent);

        installPaymentApplication();
        AuthorizationEvent inApplication = eventOf(continueWith(
                result(PaymentAuthorization.PEX_STRONG).withRedirectMobileUri(PAYMENT_APP_PAGE).build()));
        assertEquals(PAYMENT_APP_PAGE, ((PexStrongAuthorizationInApplication) inApplication).getUrl());
        assertEquals("PAY-1", ((PexStrongAuthorizationInApplication) inApplication).getAuthorizationDetails().paymentId);
        // The direct path is the screen-less one; an authorization type none of the steps takes ends paid.
        AuthorizationService.createInstance(app).continuePayment(result(PaymentAuthorization.NOT_REQUIRED).build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ORD-1", ((PaymentSuccessEvent) only()).getOrderId());
    }

    @Test
    public void webPageEndsAtTheAddressesItsAuthorizationTypeWatches() {
        // 3-D Secure: the continue URL with a statusCode, or as it is.
        assertFalse(pageReaches(result(PaymentAuthorization._3DS).build(), BASE + "/bank/otp"));
        assertTrue(pageReaches(result(PaymentAuthorization._3DS).build(), CONTINUE + "?statusCode=ERROR_INTERNAL"));
        assertEquals(ErrorType.GENERIC_ERROR, ((PaymentFailedEvent) only()).getType());
        assertTrue(pageReaches(result(PaymentAuthorization._3DS).build(), CONTINUE));
        assertEquals("shop-1", ((PaymentSuccessEvent) only()).getExtOrderId());

        // The bank asks for the CVV: the CVV screen opens for the request the page names.
        assertTrue(pageReaches(result(PaymentAuthorization._3DS).build(),
                CONTINUE + "?statusCode=WARNING_CONTINUE_CVV&refReqId=REQ-7"));
        AuthorizationDetails details = ((CvvAuthorizationEvent) eventOf(startedIntent(AuthorizationActivity.class)))
                .getAuthorizationDetails();
        assertEquals(PaymentAuthorization.CVV, details.paymentAuthorization);
        assertEquals(BASE + "/api/bp/cvv?refReqId=REQ-7", details.redirectUri.get());
        assertEquals("PAY-1", details.paymentId);
        assertEquals("ORD-1", details.orderId.get());
        assertTrue(merchant.received.isEmpty());

        // Pay-by-link: the continue URL as it is, or with an error.
        assertFalse(pageReaches(result(PaymentAuthorization.PAY_BY_LINK).build(), CONTINUE + "?statusCode=SUCCESS&x=1"));
        assertTrue(pageReaches(result(PaymentAuthorization.PAY_BY_LINK).build(), CONTINUE + "?error=501"));
        assertEquals(ErrorType.GENERIC_ERROR, ((PaymentFailedEvent) only()).getType());
        // ... or the success and error addresses the order names.
        OrderPaymentResult ownAddresses = result(PaymentAuthorization.PAY_BY_LINK)
                .withSuccessRedirectUrl(BASE + "/shop/paid").withErrorRedirectUrl(BASE + "/shop/unpaid").build();
        assertFalse(pageReaches(ownAddresses, CONTINUE));
        assertTrue(pageReaches(ownAddresses, BASE + "/shop/unpaid?reason=bank"));
        assertEquals(ErrorType.GENERIC_ERROR, ((PaymentFailedEvent) only()).getType());

        // PEX: a statusCode on whatever address the bank returns to.
        assertTrue(pageReaches(result(PaymentAuthorization.PEX_STRONG).build(), BASE + "/bank/done?statusCode=SUCCESS"));
        assertEquals("ORD-1", ((PaymentSuccessEvent) only()).getOrderId());
    }

    /** Continues a PEX order that the payment application takes, and gives back its result. */
    private void paymentApplicationAnswers(int resultCode, Intent data) {
        merchant.received.clear();
        AuthorizationActivity screen = show(AuthorizationActivity.class,
                continueWith(result(PaymentAuthorization.PEX_STRONG).withRedirectMobileUri(PAYMENT_APP_PAGE).build()));
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse(PAYMENT_APP_PAGE), opened.getData());
        // The payment application covers the screen, and its result comes back before it resumes.
        coverScreens();
        shadowOf(screen).receiveResult(opened, resultCode, data);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void paymentApplicationResultCodesEndThePayment() {
        installPaymentApplication();

        paymentApplicationAnswers(Activity.RESULT_OK, null);
        assertEquals("shop-1", ((PaymentSuccessEvent) only()).getExtOrderId());

        paymentApplicationAnswers(Activity.RESULT_CANCELED, null);
        assertEquals(PaymentFailedEvent.PaymentError.CANCELED, ((PaymentFailedEvent) only()).getBusinessError());

        paymentApplicationAnswers(2, new Intent().putExtra("userchoice", 1));
        assertEquals(ErrorType.GENERIC_ERROR, ((PaymentFailedEvent) only()).getType());

        // The application could not pay and the user did not abort: the web page is offered
        // instead, as the merchant's app allows no other method.
        paymentApplicationAnswers(2, null);
        assertTrue(merchant.received.isEmpty());
        startedIntent(StrongAuthorizationActivity.class);
    }
}
