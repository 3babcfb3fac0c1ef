package shop;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * A tiny merchant app using the SDK, with Robolectric standing in for Android: it runs
 * {@link ShopScenario} through JUnit, which starts the stub server, configures the SDK, listens on
 * PaymentEventBus, starts the job named by -Djob with -Dinput and prints the events it receives.
 */
public final class ShopApp {

    private ShopApp() {
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(ShopScenario.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
