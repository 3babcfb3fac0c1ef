/*
 * Continues a payment from an OrderPaymentResult by choosing an authorizer from its authorization
 * value. createInstance reads configuration from application resources and prepares an
 * SdkInitializer. The constructor then runs that initializer, forces the SDK translation locale,
 * installs the configuration in ConfigurationDataProviderHolder, and puts an EventDispatcher into
 * a DependencyHolder. continuePayment checks the result and passes it either to a
 * ThreeDsAuthorizer or to a DirectAuthorizer that receives the holder's event bus.
 */
package com.payu.android.sdk.payment;

import android.content.Context;

import com.payu.android.sdk.internal.ActivityThemeChecker;
import com.payu.android.sdk.internal.ContextHolder;
import com.payu.android.sdk.internal.AuthorizationDetailsMapper;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.DefaultTaskExecutor;
import com.payu.android.sdk.internal.DependencyHolder;
import com.payu.android.sdk.internal.DeviceInfoProvider;
import com.payu.android.sdk.internal.DirectAuthorizer;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.PaymentAuthorizer;
import com.payu.android.sdk.internal.ResourceConfigurationDataProvider;
import com.payu.android.sdk.internal.SdkInitializer;
import com.payu.android.sdk.internal.ThreeDsAuthorizer;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.payment.application.PayuApplicationDetector;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.model.OrderPaymentResult;

/**
 * Main class responsible for continuation of payment after {@link OrderPaymentResult} is
 * received.
 */
public class AuthorizationService {

    private Context context;
    private DependencyHolder authorizationManager;

    AuthorizationService(Context applicationContext, ConfigurationDataProvider configuration,
            SdkInitializer initializer) {
        this.context = applicationContext;
        // The initializer runs before any configuration is installed. The holder is set only after
        // the locale has been forced from the same configuration.
        initializer.initialize();

        setSdkLocale(configuration);
        // Later lookups through ConfigurationDataProviderHolder, such as the environment read by
        // CardCvvView, see this configuration.
        ConfigurationDataProviderHolder.setInstance(configuration);

        EventBusProvider eventBusProvider = new EventBusProvider();
        EventDispatcher eventDispatcher = new EventDispatcher(eventBusProvider.getEventBus());

        // The holder keeps the dispatcher, device info and package manager that
        // determinePaymentAuthorizer later passes to the authorizers.
        this.authorizationManager = new DependencyHolder(
                eventDispatcher,
                DeviceInfoProvider.create(applicationContext),
                applicationContext.getPackageManager());
    }

    /**
     * Creates instance of <code>AuthorizationService</code>.
     *
     * @param context android context
     * @return created <code>AuthorizationService</code>
     */
    public static AuthorizationService createInstance(Context context) {

        // A null context fails here with a NullPointerException that carries this message.
        Preconditions.checkNotNull(context, "Non null context must be provided");
        // Resources and configuration come from the application context, while the theme checker
        // and the service itself receive the context passed in.
        Context applicationContext = context.getApplicationContext();
        ContextHolder applicationInfoProvider2 = new ContextHolder(applicationContext);
        ResourceConfigurationDataProvider configurationProvider =
                new ResourceConfigurationDataProvider(applicationContext.getResources(), applicationInfoProvider2);
        ActivityThemeChecker activityThemeChecker = new ActivityThemeChecker(context);
        SdkInitializer initializer = new SdkInitializer(activityThemeChecker, new DefaultTaskExecutor());
        return new AuthorizationService(context, configurationProvider, initializer);
    }

    /**
     * Continues payment with provided {@link OrderPaymentResult}.
     *
     * @param orderPaymentResult Instance result of order create
     */
    public void continuePayment(OrderPaymentResult orderPaymentResult) {
        // A null result fails with IllegalArgumentException before any authorizer is chosen.
        Preconditions.checkArgument(orderPaymentResult != null, "Order payment result must be provided.");
        final PaymentAuthorizer paymentAuthorizer = this.determinePaymentAuthorizer(orderPaymentResult);
        paymentAuthorizer.authorize(this.context, orderPaymentResult);
    }

    private PaymentAuthorizer determinePaymentAuthorizer(OrderPaymentResult orderPaymentResult) {
        OrderPaymentResult.PaymentAuthorization paymentAuthorization = orderPaymentResult.getAuthorization();
        Preconditions.checkNotNull(paymentAuthorization, "paymentAuthorization must be set");
        // Only NOT_REQUIRED takes the direct route; every other authorization value gets a
        // ThreeDsAuthorizer. A null value has already failed the check above.
        if (!OrderPaymentResult.PaymentAuthorization.NOT_REQUIRED.equals(paymentAuthorization)) {
            return new ThreeDsAuthorizer(this.authorizationManager.packageManager);
        } else {
            // Direct authorization needs the details mapped from the result, together with the
            // holder's event bus and settings.
            AuthorizationDetails details = new AuthorizationDetailsMapper().toAuthorization(orderPaymentResult);
            return new DirectAuthorizer(this.authorizationManager.eventBus,
                    this.authorizationManager.settings, details);
        }
    }

    /**
     * @return newly created {@link PayuApplicationDetector} instance
     */
    @Deprecated
    public PayuApplicationDetector getApplicationDetector() {
        // Each call returns a new detector; nothing is cached.
        return new PayuApplicationDetector();
    }

    /**
     * Set sdk assets language
     *
     * @param configuration - configuration from constructor
     */
    private void setSdkLocale(ConfigurationDataProvider configuration) {
        // Forces TranslationFactory to the configured locale before anything else in the
        // constructor reads the configuration holder.
        TranslationFactory.forceTranslation(configuration.getLocale());
    }
}
