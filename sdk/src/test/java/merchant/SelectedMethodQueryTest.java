/*
 * Asks the SDK which payment method the next payment would use, as the wallet's cards change
 * between queries. StubShop supplies the stub server, the wallet and the application, and tearDown
 * closes it. Each query clears the listener, sends the request and runs the started services;
 * received then picks the first event of a type from what arrived.
 */
package merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.event.AbsentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.event.PresentSelectedPaymentMethodEvent;
import com.payu.android.sdk.payment.event.SelectedPaymentMethodResultEvent;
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

/**
 * The merchant asks which payment method the next payment would use.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedMethodQueryTest {

    private StubShop shop;
    private StubServer server;
    private Wallet wallet;
    private final PaymentEventBus bus = new PaymentEventBus();
    private final RequestExecutionTest.Listener merchant = new RequestExecutionTest.Listener();

    @Before
    public void setUp() throws IOException {
        shop = new StubShop();
        server = shop.server;
        wallet = shop.wallet;
        // Events earlier tests left queued for a merchant go to nobody here.
        RequestExecutionTest.Listener drain = new RequestExecutionTest.Listener();
        bus.register(drain);
        bus.unregister(drain);
    }

    @After
    public void tearDown() {
        bus.unregister(merchant);
        shop.close();
    }

    private void query() {
        // Cleared first, so received only looks at this query's events.
        merchant.received.clear();
        PaymentEntrypointService.send(shop.app, new RetrieveSelectedPaymentMethodRequest());
        shop.runStartedServices();
    }

    /**
     * Returns the first event of the type; if none arrived, the test fails with the list of events
     * that did.
     */
    private <T> T received(Class<T> type) {
        for (Object event : merchant.received) {
            if (type.isInstance(event)) {
                return type.cast(event);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in " + merchant.received);
    }

    @Test
    public void theOnlyCardIsTheSelectedMethodAndTwoCardsLeaveTheChoiceOpen() {
        wallet.addCard("Work card", "4111111111111111", 12, 2030, "123");
        bus.register(merchant);

        query();
        SelectedPaymentMethodResultEvent result = received(SelectedPaymentMethodResultEvent.class);
        assertTrue(result.isPaymentMethodSelected());
        // The display name masks the card number and adds the card's name.
        assertEquals("4111 11** **** 1111 - Work card", result.getPaymentMethodDescription().getDisplayName());
        assertEquals(server.baseUrl() + "/images/mobile/visa.png", result.getPaymentMethodDescription().getImageUri());
        // A present-method event arrives alongside the result.
        received(PresentSelectedPaymentMethodEvent.class);

        // The single card was remembered as selected, so a second card does not unsettle it.
        wallet.addCard("Home card", "5555555555554444", 1, 2031, "321");
        query();
        assertEquals("4111 11** **** 1111 - Work card",
                received(SelectedPaymentMethodResultEvent.class).getPaymentMethodDescription().getDisplayName());

        // Once it is gone, nothing is selected among the two left.
        wallet.cards.remove(0);
        wallet.addCard("Travel card", "4012888888881881", 3, 2032, "111");
        query();
        result = received(SelectedPaymentMethodResultEvent.class);
        // Neither remaining card counts as selected: status NO_SELECTED, no description, and an
        // absent-method event.
        assertFalse(result.isPaymentMethodSelected());
        assertEquals(SelectedPaymentMethodResultEvent.Status.NO_SELECTED, result.getStatus());
        assertNull(result.getPaymentMethodDescription());
        received(AbsentSelectedPaymentMethodEvent.class);
    }

}
