/*
 * Pins down the event bus behaviour that the SDK's jobs depend on. Handlers are found by the
 * onPaymentProcessEvent prefix, and the suffix picks the delivery thread. Each test builds its own
 * bus, except the sticky test, which takes one from EventBusProvider. Robolectric's main looper
 * runs queued work only when a test calls idle(), so the tests can check a main-thread delivery
 * both before and after it happens.
 */
package com.payu.android.sdk.internal.greenrobot.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.payu.android.sdk.internal.EventBusException;
import com.payu.android.sdk.internal.EventBusProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the SDK's event bus that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class EventBusRulesTest {

    static class Ping {
    }

    /** Records the thread each handler ran on. */
    public static class ThreadRecorder {
        final Map<String, Thread> threads = new ConcurrentHashMap<String, Thread>();
        /**
         * Set to 2, one count each for the background and async handlers, because these can still
         * be running after post returns; awaiting it is how the test knows both have run.
         */
        final CountDownLatch offMain = new CountDownLatch(2);

        public void onPaymentProcessEvent(Ping ping) {
            threads.put("post", Thread.currentThread());
        }

        public void onPaymentProcessEventMainThread(Ping ping) {
            threads.put("main", Thread.currentThread());
        }

        public void onPaymentProcessEventBackgroundThread(Ping ping) {
            threads.put("background", Thread.currentThread());
            offMain.countDown();
        }

        public void onPaymentProcessEventAsync(Ping ping) {
            threads.put("async", Thread.currentThread());
            offMain.countDown();
        }
    }

    public static class Recorder {
        final List<Object> received = Collections.synchronizedList(new ArrayList<Object>());

        public void onPaymentProcessEventMainThread(Ping ping) {
            received.add(ping);
        }
    }

    public static class NoHandlers {
        public void onEvent(Ping ping) {
        }
    }

    public static class MisspelledHandler {
        public void onPaymentProcessEventMain(Ping ping) {
        }
    }

    @Test
    public void handlersRunOnTheThreadTheirSuffixNames() throws Exception {
        EventBus bus = new EventBus();
        ThreadRecorder recorder = new ThreadRecorder();
        bus.register(recorder);
        Thread main = Thread.currentThread();

        bus.post(new Ping());
        // When the post comes from the main thread, the plain and main-thread handlers run inside
        // the post call with no idle needed, so only the two off-main deliveries are waited for,
        // up to 5 seconds.
        assertTrue(recorder.offMain.await(5, TimeUnit.SECONDS));
        assertSame(main, recorder.threads.get("post"));
        assertSame(main, recorder.threads.get("main"));
        assertNotSame(main, recorder.threads.get("background"));
        assertNotSame(main, recorder.threads.get("async"));

        // Posted from another thread: background runs there, main waits for the main looper.
        recorder.threads.clear();
        final EventBus sameBus = bus;
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                sameBus.post(new Ping());
            }
        });
        poster.start();
        poster.join();
        // This is asserted straight after join with nothing else to synchronise, which holds only
        // because the background delivery ran inside post on the poster thread itself.
        assertSame(poster, recorder.threads.get("background"));
        assertFalse(recorder.threads.containsKey("main"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(main, recorder.threads.get("main"));
    }

    @Test
    public void aDeliveryQueuedForAnUnregisteredSubscriberIsDropped() throws Exception {
        final EventBus bus = new EventBus();
        Recorder recorder = new Recorder();
        bus.register(recorder);
        Thread poster = new Thread(new Runnable() {
            @Override
            public void run() {
                bus.post(new Ping());
            }
        });
        poster.start();
        poster.join();
        // The unregister falls after the post but before the main looper runs, so the delivery
        // already queued for this subscriber must be skipped when idle() runs it.
        bus.unregister(recorder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.received.size());
        assertFalse(bus.hasSubscriberForEvent(Ping.class));
    }

    @Test
    public void stickyEventReachesOnlyStickyRegistrationsUntilTracked() {
        // This bus is obtained rather than constructed, so the registrations are undone in finally
        // to keep Ping subscribers from outliving the test.
        com.payu.android.sdk.internal.EventBus bus = EventBusProvider.getEventBus();
        Ping ping = new Ping();
        bus.postSticky(ping);

        Recorder sticky = new Recorder();
        Recorder plain = new Recorder();
        // register(subscriber, sticky, priority): the sticky registration gets the earlier Ping
        // during register itself, since its main-thread handler is called from the main thread;
        // the plain registration gets nothing.
        bus.register(sticky, true, 0);
        bus.register(plain, false, 0);
        try {
            assertEquals(Collections.<Object>singletonList(ping), sticky.received);
            assertEquals(0, plain.received.size());
        } finally {
            bus.unregister(sticky);
            bus.unregister(plain);
        }

        // After track(Ping.class), a new sticky registration no longer receives the stored Ping.
        bus.track(Ping.class);
        Recorder later = new Recorder();
        bus.register(later, true, 0);
        bus.unregister(later);
        assertEquals(0, later.received.size());
    }

    @Test
    public void aSubscriberWithoutHandlerMethodsIsRefused() {
        EventBus bus = new EventBus();
        // Neither class qualifies: onEvent lacks the prefix, and the Main suffix is not
        // MainThread, so each register call must throw EventBusException.
        for (Object subscriber : new Object[]{new NoHandlers(), new MisspelledHandler()}) {
            try {
                bus.register(subscriber);
                fail("registered " + subscriber.getClass());
            } catch (EventBusException expected) {
                // refused
            }
        }
        // A refused registration leaves no subscription behind for Ping.
        assertFalse(bus.hasSubscriberForEvent(Ping.class));
    }
}
