/*
 * Builds one injector for each supported request class from shared collaborators and records them
 * in injectorsByType, keyed by the request's class. The constructor first builds local converters
 * and fetches each API once from the ServiceFactory. It then hands the same API references to
 * every injector that needs them, so all of those injectors talk through one shared instance.
 * Because the map is a HashMap keyed on Class, a lookup matches only the exact registered class,
 * not a subclass.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.androidpay.converter.AndroidPayPaymentParcelableConverter;
import com.payu.android.sdk.androidpay.converter.AndroidPayConfigurationConverter;
import com.payu.android.sdk.androidpay.request.AndroidPayConfigurationRequest;
import com.payu.android.sdk.androidpay.request.AndroidPayPaymentRequest;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.rest.request.branding.BrandingRequest;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.rest.request.order.OrderDetailsRequest;
import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.CvvRequest;
import com.payu.android.sdk.internal.rest.request.payment.PaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.CreateCardWithSenderRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.DeletePaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.RetrievePaymentMethodsRequest;
import com.payu.android.sdk.internal.rest.request.payment.method.selected.RetrieveSelectedPaymentMethodRequest;
import com.payu.android.sdk.internal.rest.request.user.LogoutRequest;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;
import com.payu.android.sdk.internal.rest.request.user.UserIdentityRequest;
import com.payu.android.sdk.internal.util.Json;

import java.util.HashMap;
import java.util.Map;

public final class InjectorRegistry {
    /**
     * Public and mutable. It is filled only by the constructor, so it holds one entry for each
     * register call below.
     */
    public Map<Class, RequestInjector> injectorsByType = new HashMap();

    /**
     * An injector whose inject does nothing. The constructor does not register it for any class.
     */
    public static final class NoOpInjector implements RequestInjector {
        @Override
        public final void inject(Request request) {
        }
    }

    /**
     * HashMap.put replaces any earlier entry, so if a class were registered twice the last
     * injector would win.
     */
    private void register(Class cls, RequestInjector injector) {
        this.injectorsByType.put(cls, injector);
    }

    public InjectorRegistry(Json json, EventBus eventBus, BrowserIntentResolver browserIntentResolver, ServiceFactory factory, CardStore userStore, CardStore osUserStore, MerchantTokenManager accessTokenSource, TokenUtils tokenUtils, PaymentMethodDescriptionFactory methodDescriptionFactory, LocalCardsStorage localCardsStorage, ResponseValidator responseValidator, CardTypeMatcher cardTypeMatcher, PaymentMethodHolder paymentMethodHolder, SelectedMethodStore selectedMethodStore, UsedPblListStorage usedPblListStorage, PaymentTokenHolder paymentTokenHolder, TokenSelector tokenSelector, PaymentMethodKeys paymentMethodKeys, NewTokenListStorage newTokenListStorage, OneTimeEventPoster eventPoster, RestEnvironment restEnvironment) {
        // These converters are used only by the order-details injector at the end of the
        // constructor.
        OrderStatusConverter orderStatusMapper = new OrderStatusConverter();
        CurrencyConverter paymentStatusMapper = new CurrencyConverter();
        OrderConverter orderDetailsConverter = new OrderConverter(paymentStatusMapper, orderStatusMapper);
        RequestStatusConverter requestStatusCodeConverter = new RequestStatusConverter();

        // Each API is fetched once here. For example, payMethodApi goes to five injectors
        // (selected method, payment methods, create card, payment, delete), and userApi goes to
        // three (create card, user identity, password reset).
        PayMethodApi payMethodApi = factory.payMethodApi();
        TokenApi tokenApi = factory.tokenApi();
        OAuthApi oAuthApi = factory.oAuthApi();
        OrderManagementApi orderManagementApi = factory.orderManagementApi();
        RestServiceFactory restServiceFactory = factory.restServiceFactory();
        UserApi userApi = factory.userApi();
        ConfigurationApi configurationApi = factory.configurationApi();
        OrderStatusApi orderStatusApi = factory.orderStatusApi();

        // This injector takes its holder from PaymentMethodHolder.InstanceHolder.getInstance(),
        // while the payment dispatcher below receives the paymentMethodHolder parameter.
        RetrieveSelectedPaymentMethodRequest.Injector injector = new RetrieveSelectedPaymentMethodRequest.Injector(eventBus, methodDescriptionFactory, PaymentMethodHolder.InstanceHolder.getInstance(), tokenSelector, payMethodApi, paymentMethodKeys);
        register(RetrievePaymentMethodsRequest.class, new RetrievePaymentMethodsRequest.Injector(payMethodApi, eventBus, paymentTokenHolder));
        register(RetrieveSelectedPaymentMethodRequest.class, injector);
        register(CreateCardRequest.class, new CreateCardRequest.CreateCardRequestInjector(tokenApi, payMethodApi, userApi, eventBus, localCardsStorage, selectedMethodStore, tokenUtils, json, responseValidator, eventPoster));
        register(CreateCardWithSenderRequest.class, new CreateCardWithSenderRequest.CreateCardWithSenderRequestInjector(tokenApi, eventBus, json, responseValidator, eventPoster));
        // Login writes through both userStore and osUserStore, and it timestamps tokens with the
        // SystemTimeSource singleton through OAuthTokenMapper.
        register(OAuthLoginRequest.class, new OAuthLoginRequest.LoginInjector(oAuthApi, new ErrorMapper(), userStore, osUserStore, new OAuthTokenMapper(SystemTimeSource.getInstance()), accessTokenSource, eventBus, eventPoster));
        // The transaction mapper depends on restEnvironment. The converter chain built here
        // reaches only the payment dispatcher, through OrderConverterHolder.
        OrderToTransactionConverter transactionConverter = new OrderToTransactionConverter(new TransactionMapper(restEnvironment));
        // The dispatcher is used only by the PaymentRequest injector registered on the next line.
        PaymentRequestDispatcher paymentDispatcher = new PaymentRequestDispatcher(orderManagementApi, paymentMethodHolder, new AuthorizationEventResolver(browserIntentResolver), methodDescriptionFactory, new OrderConverterHolder(transactionConverter), new PaymentTokenTypeVisitor(), new OrderPaymentResultConverter(new PaymentAuthorizationMapper()), eventPoster);
        register(PaymentRequest.class, new PaymentRequest.PaymentRequestInjector(eventPoster, tokenSelector, payMethodApi, paymentDispatcher));
        register(CvvRequest.class, new CvvRequest.CvvRequestInjector(restServiceFactory, eventPoster, eventBus));
        register(UserIdentityRequest.class, new UserIdentityRequest.Injector(userApi, eventBus));
        register(CancelPaymentRequest.class, new CancelPaymentRequest.CancelPaymentRequestInjector(orderManagementApi));
        register(PasswordResetRequest.class, new PasswordResetRequest.Injector(userApi, eventBus));
        // Logout gets the same two user stores as login, plus the stores for used pay-by-link
        // entries, the selected method and new tokens.
        register(LogoutRequest.class, new LogoutRequest.Injector(userStore, osUserStore, usedPblListStorage, selectedMethodStore, newTokenListStorage));
        register(DeletePaymentMethodRequest.class, new DeletePaymentMethodRequest.Injector(payMethodApi, cardTypeMatcher, eventBus, eventPoster));
        // The branding store is built over the same preferences object that selectedMethodStore
        // holds.
        register(BrandingRequest.class, new BrandingRequest.BrandingRequestInitializer(configurationApi, new BrandingStore(selectedMethodStore.preferences, json)));
        // Both Android Pay injectors share the one configurationApi instance.
        register(AndroidPayPaymentRequest.class, new AndroidPayPaymentRequest.Injector(configurationApi, eventBus, new AndroidPayPaymentParcelableConverter()));
        register(AndroidPayConfigurationRequest.class, new AndroidPayConfigurationRequest.Injector(configurationApi, eventBus, new AndroidPayConfigurationConverter()));
        // This is the only injector that uses orderStatusApi and the locally built converters.
        register(OrderDetailsRequest.class, new OrderDetailsRequest.OrderDetailsInjector(orderStatusApi, orderDetailsConverter, requestStatusCodeConverter, eventBus));
    }
}
