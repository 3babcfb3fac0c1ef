package shop;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.payu.android.sdk.androidpay.model.AndroidPayPaymentParcelable;
import com.payu.android.sdk.androidpay.model.AndroidPayTokenParcelable;
import com.payu.android.sdk.androidpay.request.AndroidPayConfigurationRequest;
import com.payu.android.sdk.androidpay.request.AndroidPayPaymentRequest;
import com.payu.android.sdk.internal.rest.request.branding.BrandingRequest;
import com.payu.android.sdk.internal.rest.request.order.OrderDetailsRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.payment.AuthorizationService;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.payment.ui.PaymentActivity;
import com.payu.android.sdk.payment.ui.LocalCardCheckActivity;
import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.NewCardActivity;
import com.payu.android.sdk.payment.ui.PaymentMethodListActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.LinkedHashMap;
import java.util.Map;

/** The SDK jobs the shop starts by name, each from the SDK's public entry point with the input. */
final class Jobs {

    interface Job {
        void start(Context context, String input);
    }

    static final Map<String, Job> ALL = new LinkedHashMap<>();

    static {
        ALL.put("order-details", (context, orderId) ->
                PaymentEntrypointService.send(context, new OrderDetailsRequest(orderId)));
        ALL.put("android-pay-configuration", (context, none) ->
                PaymentEntrypointService.send(context, new AndroidPayConfigurationRequest()));
        // The token the shop got from Android Pay for the order (its three parts, as Base64).
        ALL.put("android-pay-payment", (context, orderId) ->
                PaymentEntrypointService.send(context, new AndroidPayPaymentRequest(new AndroidPayPaymentParcelable(
                        new AndroidPayTokenParcelable("BDeHwq1eZXBoZW1lcmFs", "ZW5jcnlwdGVkIHRva2Vu", "dGFn"), orderId))));
        // The login screen; the shop's customer logs in to the account with the password given, not remembered.
        ALL.put("login", (context, password) -> {
            LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) screen.findViewById(15728655)).setText(ShopScenario.ACCOUNT_EMAIL);
            ((EditText) screen.findViewById(15728656)).setText(password);
            ((CheckBox) screen.findViewById(15728657)).setChecked(false);
            screen.findViewById(15728654).performClick();
        });
        // The shop opens the card form from its activity; the user types "number MM/YYYY cvv" into
        // it and presses "save and use" (Robolectric plays the device and the user).
        ALL.put("add-card", (context, card) -> addCard(context, card, null));
        // The same for a sender (the shop's POS): the form offers only "save and use" and hands the card back.
        ALL.put("add-card-for-sender", (context, card) -> addCard(context, card, ShopScenario.POS_ID));
        // The shop checks for a card kept for this payment only (with a card as input, the customer
        // first adds it with "use"): the SDK asks whether to change it, or opens the wallet when there is none.
        ALL.put("card-check", (context, card) -> {
            if (!card.isEmpty()) {
                addCard(context, card + " use", null);
            }
            Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
            LocalCardCheckActivity.start(shop);
            ShopScenario.show(Shadows.shadowOf(shop).getNextStartedActivity());
        });
        // The SDK fetches its configuration and keeps it; it posts no event.
        ALL.put("branding", (context, none) -> PaymentEntrypointService.send(context, new BrandingRequest()));
        ALL.put("selected-method", (context, none) ->
                PaymentEntrypointService.send(context, new RetrieveSelectedPaymentMethodRequest()));
        // The wallet opened from the shop's screen; the customer chooses the method at the position
        // given, then the shop asks which method its next payment uses.
        ALL.put("wallet", (context, position) -> {
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            Activity shopScreen = Robolectric.buildActivity(Activity.class).setup().get();
            PaymentMethodListActivity.start(shopScreen);
            PaymentMethodListActivity wallet = Robolectric.buildActivity(PaymentMethodListActivity.class,
                    Shadows.shadowOf(shopScreen).getNextStartedActivity()).setup().get();
            ShopScenario.runStartedServices((Application) context);
            ListView list = listIn(wallet.getWindow().getDecorView());
            int row = Integer.parseInt(position);
            list.performItemClick(list.getChildAt(row), row, row);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            PaymentEntrypointService.send(context, new RetrieveSelectedPaymentMethodRequest());
        });
    }

    static {
        // The customer has chosen the first card of their wallet (as in the wallet job); the shop's
        // app then asks the SDK to pay "amount currency" (e.g. "12.50 PLN"), and the SDK's screens
        // show the step the payment needs.
        ALL.put("payment", (context, amount) -> {
            ALL.get("wallet").start(context, "0");
            Activity shopScreen = Robolectric.buildActivity(Activity.class).setup().get();
            PaymentActivity.startPayment(shopScreen, ShopServer.order(amount));
            ShopScenario.show(Shadows.shadowOf(shopScreen).getNextStartedActivity());
        });
        // The shop's server created the order for "amount currency"; the app continues it with the
        // SDK, which opens its authorization screen when the order needs one.
        ALL.put("continue-payment", (context, amount) -> {
            AuthorizationService.createInstance(context).continuePayment(ShopServer.createOrder(amount));
            Intent authorization = Shadows.shadowOf((Application) context).getNextStartedActivity();
            if (authorization != null) {
                ShopScenario.show(authorization);
            }
        });
    }

    private Jobs() {
    }

    /** The card form opened from the shop's activity, filled with "number MM/YYYY cvv [use]"; prints the shop's result. */
    private static void addCard(Context context, String card, String sender) {
        Activity shop = Robolectric.buildActivity(Activity.class).setup().get();
        if (sender == null) {
            NewCardActivity.start(shop, 1);
        } else {
            NewCardActivity.start(shop, 1, sender, false);
        }
        Activity form = Robolectric.buildActivity(NewCardActivity.class,
                Shadows.shadowOf(shop).getNextStartedActivity()).setup().get();
        String[] typed = card.split("[ /]");
        int[] fieldIds = {983041, 983043, 983044, 983042};
        for (int i = 0; i < fieldIds.length; i++) {
            ((EditText) form.findViewById(fieldIds[i])).setText(typed[i]);
        }
        form.findViewById(typed.length > 4 && typed[4].equals("use") ? 983045 : 983046).performClick();
        ShopScenario.runStartedServices((Application) context);
        if (form.isFinishing()) {
            Intent result = Shadows.shadowOf(form).getResultIntent();
            System.out.println("shop: card form result " + Shadows.shadowOf(form).getResultCode() + (result == null ? ""
                    : " " + ShopScenario.describe(result.getParcelableExtra(NewCardActivity.KEY_ADD_CARD_RESULT))));
        }
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }
}
