/*
 * Runs the continue-payment job against a fresh stub, backs out of the strong-authorization page
 * it shows, confirms the dialog, and checks on the stub that the order was canceled.
 */
package shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;

import com.payu.android.sdk.payment.ui.StrongAuthorizationActivity;
import com.payu.android.sdk.stubs.Order;
import com.payu.android.sdk.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The continue-payment job as the shop's app runs it: the SDK configured from the app's own string resources. */
@RunWith(RobolectricTestRunner.class)
public class ContinuePaymentTest {

    @Test
    public void backOnAContinuedOrdersPageCancelsTheOrderWithTheShopsToken() throws Exception {
        try (StubServer server = new StubServer(0).start()) {
            // Not local, so the SDK calls the stub and takes merchant tokens from
            // ShopTokenProvider.
            ShopScenario.configure(server, false);
            Application app = RuntimeEnvironment.getApplication();
            Jobs.ALL.get("continue-payment").start(app, "2000.00 PLN");
            // ShopScenario.show clears SCREENS before adding, so index 0 is the screen shown last.
            Activity page = ShopScenario.SCREENS.get(0).get();
            assertTrue(page.toString(), page instanceof StrongAuthorizationActivity);

            page.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the services the SDK started and drains the main looper; the order's status is
            // read only after this.
            ShopScenario.runStartedServices(app);

            Order continued = server.orders().get(server.orders().size() - 1);
            // 2000.00 PLN in minor units: 2000.00 with the point moved two places right.
            assertEquals(200000, continued.totalAmount);
            assertEquals(Order.Status.CANCELED, continued.status);
        }
    }
}
