/*
 * Checks, from a package outside the SDK, which events a listener registered on PaymentEventBus
 * receives. Events posted before anyone listens are delivered on register, in posting order,
 * through three different posters. A success event arrives, but no internal success event does,
 * and an event delivered once is not delivered again to a later listener. The Before step empties
 * whatever earlier tests left queued.
 */
package merchant;

import static org.junit.Assert.assertEquals;

import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;
import com.payu.android.sdk.payment.PaymentEventBus;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentMethodPresenceNotifier;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.event.PresentSelectedPaymentMethodEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A merchant app (outside the SDK's package) listening on PaymentEventBus. */
@RunWith(RobolectricTestRunner.class)
public class MerchantEventsTest {

    /**
     * Also handles PaymentSuccessInternalEvent, so an internal event reaching the bus would show
     * up in received.
     */
    public static class Listener {
        final List<Object> received = new ArrayList<Object>();

        public void onPaymentProcessEventMainThread(PresentSelectedPaymentMethodEvent event) {
            received.add(event);
        }

        public void onPaymentProcessEventMainThread(PaymentFailedEvent event) {
            received.add(event);
        }

        public void onPaymentProcessEventMainThread(PaymentSuccessEvent event) {
            received.add(event);
        }

        public void onPaymentProcessEventMainThread(PaymentSuccessInternalEvent event) {
            received.add(event);
        }
    }

    public static class Drain {
        public void onPaymentProcessEvent(Object event) {
        }
    }

    @Before
    public void deliverWhatEarlierTestsLeftQueued() {
        // Registering Drain takes delivery of events still queued from earlier tests, and
        // unregistering it at once leaves it out of later posts, so the counts below start from
        // zero.
        Drain drain = new Drain();
        new PaymentEventBus().register(drain);
        new PaymentEventBus().unregister(drain);
    }

    @Test
    public void merchantGetsPublicEventsPostedBeforeAndAfterRegisteringButNoInternalOne() {
        // Before anyone listens: one event through each poster the SDK uses.
        new PaymentMethodPresenceNotifier().sendPresentPaymentMethodEvent();
        PaymentFailedEvent canceled = new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED);
        new EventDispatcher(EventBusProvider.getEventBus()).post(canceled);

        Listener listener = new Listener();
        PaymentEventBus paymentEventBus = new PaymentEventBus();
        paymentEventBus.register(listener);
        try {
            // Both events were posted before register, so they arrive during register itself, in
            // the order posted.
            assertEquals(2, listener.received.size());
            assertEquals(PresentSelectedPaymentMethodEvent.class, listener.received.get(0).getClass());
            assertEquals(canceled, listener.received.get(1));

            // After: the public success event arrives, its internal counterpart does not.
            PaymentSuccessEvent success = new PaymentSuccessEvent("order-1", "ext-1");
            new OneTimeEventPoster(new EventBusInstanceProvider().getInstance()).postOneTime(success);
            // Exactly three events, so no PaymentSuccessInternalEvent reached the listener even
            // though it has a handler for one.
            assertEquals(Arrays.<Object>asList(listener.received.get(0), canceled, success), listener.received);
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving the listener on the
            // bus for later tests.
            paymentEventBus.unregister(listener);
        }

        // Nothing is queued twice: a later listener gets nothing more.
        Listener late = new Listener();
        // The first listener already took the queued events, so registering a second one must
        // deliver nothing.
        paymentEventBus.register(late);
        paymentEventBus.unregister(late);
        assertEquals(0, late.received.size());
    }
}
