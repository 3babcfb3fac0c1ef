package shop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.configuration.Environment;
import com.payu.android.sdk.payment.configuration.Locale;
import com.payu.android.sdk.payment.configuration.MerchantConfigurationDataProvider;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.stubs.StubServer;
import com.payu.android.sdk.stubs.Wallet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/** The shop's run: the host's part of one SDK job, with Robolectric as Android. */
@RunWith(RobolectricTestRunner.class)
public class ShopScenario {

    static final String POS_ID = "145227";
    static final String ACCOUNT_EMAIL = "buyer@shop.com";

    /** Prints every event the SDK delivers to the shop. */
    public static class EventPrinter {
        public void onPaymentProcessEventMainThread(Object event) {
            System.out.println("event: " + describe(event));
        }
    }

    @Test
    public void run() throws Exception {
        String job = System.getProperty("job", "");
        String input = System.getProperty("input", "");
        Jobs.Job start = Jobs.ALL.get(job);
        if (start == null) {
            throw new IllegalArgumentException("Unknown job '" + job + "'; -Djob is one of " + Jobs.ALL.keySet());
        }
        try (StubServer server = new StubServer(0).start()) {
            boolean local = "local".equals(System.getProperty("environment"));
            configure(server, local);

            Application app = RuntimeEnvironment.getApplication();
            PaymentEventBus bus = new PaymentEventBus();
            EventPrinter printer = new EventPrinter();
            // With -Dregister=late the shop registers only after the job ran: it gets the public events kept for it.
            boolean late = "late".equals(System.getProperty("register"));
            if (!late) {
                bus.register(printer);
            }
            if (local) {
                // The mocks hold no saved method at first: the customer adds a card with the SDK's form.
                System.out.println("local: the customer adds the card 4111111111111111");
                Jobs.ALL.get("add-card").start(app, "4111111111111111 12/2030 123");
                runStartedServices(app);
                while (shadowOf(app).getNextStartedActivity() != null) {
                    continue;
                }
            }
            System.out.println("job: " + job + " " + input);
            start.start(app, input);
            // The screens the job started are its own to drive; the SDK's next ones are shown here.
            while (shadowOf(app).getNextStartedActivity() != null) {
                continue;
            }
            runStartedServices(app);
            while (showStartedScreens(app)) {
                runStartedServices(app);
            }
            if (late) {
                System.out.println("shop: registers on PaymentEventBus");
                bus.register(printer);
            }
            bus.unregister(printer);
        }
    }

    /**
     * The shop's data on the stub, and the SDK's configuration in code: the stub's address and the
     * shop's token provider, or, when local, the SDK's in-process mocks and its mock token provider.
     * AuthorizationService.createInstance replaces it with the app's string resources (res/values).
     */
    static void configure(StubServer server, boolean local) {
        seed(server);
        ShopServer.payments = server;
        System.out.println("stub server: " + server.baseUrl());
        System.setProperty(RestEnvironmentResolver.ENDPOINT_PROPERTY, server.baseUrl());
        ShopTokenProvider.server = server.baseUrl();
        ConfigurationDataProviderHolder.setInstance(new MerchantConfigurationDataProvider.Builder()
                .withEnvironment(local ? Environment.LOCAL : Environment.PRODUCTION)
                .withLocale(Locale.EN)
                .withTokenProviderServiceClass(local ? null : ShopTokenProvider.class)
                .build());
    }

    /** The shop's data on the server: its client credentials and POS, and an order it created. */
    private static void seed(StubServer server) {
        ShopTokenProvider.clientId = "shop";
        ShopTokenProvider.clientSecret = "shop-secret";
        server.addMerchant(ShopTokenProvider.clientId, ShopTokenProvider.clientSecret, POS_ID);
        server.addOrder("ORDER-1", POS_ID, "shop-order-1", "Coffee beans", 1250, "PLN");
        Wallet wallet = server.merchantWallet(POS_ID, null);
        wallet.addCard("Work card", "4111111111111111", 12, 2030, "123");
        wallet.addCard("Home card", "5555555555554444", 1, 2031, "321");
        wallet.addBankAccount("Savings", "PL61109010140000071219812874", true);
        server.addAccount(ACCOUNT_EMAIL, "buyer-password");
        String merchantTokenSeconds = System.getProperty("merchant.token.seconds", "");
        if (!merchantTokenSeconds.isEmpty()) {
            server.setTokenLifetimes(Long.parseLong(merchantTokenSeconds), 3_600);
        }
    }

    /** Android's part: runs the services the SDK started, then delivers the main-thread events. */
    static void runStartedServices(Application app) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ServiceController<PaymentEntrypointService> service =
                    Robolectric.buildService(PaymentEntrypointService.class, intent).create().startCommand(0, 1);
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper.getThread().getName().startsWith("IntentService[") && looper.getThread().isAlive()) {
                    shadowOf(looper).idle();
                }
            }
            service.destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static final List<ActivityController<? extends Activity>> SCREENS = new ArrayList<>();

    /**
     * Android's part for screens: shows each screen the SDK started, and prints what it shows. A
     * screen coming to the front pauses and stops the ones before it, and those that finished end.
     */
    private static boolean showStartedScreens(Application app) {
        boolean shown = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            show(intent);
            shown = true;
        }
        return shown;
    }

    /** Shows the started screen and prints what it shows, then the screens it starts at once. */
    static void show(Intent intent) {
        for (ActivityController<? extends Activity> earlier : SCREENS) {
            earlier.pause().stop();
            if (earlier.get().isFinishing()) {
                earlier.destroy();
            }
        }
        SCREENS.clear();
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + type.getSimpleName() + " " + shows(controller.get()));
        showStartedScreens(RuntimeEnvironment.getApplication());
    }

    /** What the screen shows: the texts of its open dialog, or of its own views and the page its web view loads. */
    private static String shows(Activity screen) {
        if (screen.isFinishing()) {
            return "(closed)";
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                : screen.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            texts.add("web page " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The event's class and what its getters give, SDK objects unfolded. */
    static String describe(Object value) {
        if (value == null || !value.getClass().getName().startsWith("com.payu.") || value instanceof Enum) {
            return String.valueOf(value);
        }
        StringBuilder text = new StringBuilder(value.getClass().getSimpleName()).append('{');
        Method[] methods = value.getClass().getMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        String separator = "";
        for (Method method : methods) {
            String name = method.getName();
            if (method.getParameterCount() == 0 && !Modifier.isStatic(method.getModifiers())
                    && method.getDeclaringClass().getName().startsWith("com.payu.") && name.matches("(get|is)[A-Z].*")) {
                String property = name.substring(name.startsWith("is") ? 2 : 3);
                try {
                    text.append(separator).append(Character.toLowerCase(property.charAt(0)))
                            .append(property.substring(1)).append('=').append(describe(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    text.append(separator).append(property).append("=?");
                }
                separator = ", ";
            }
        }
        return text.append('}').toString();
    }
}
