/*
 * Builds, once in its constructor, the table that maps each REST request class to the handler that
 * processes it. Services come from the ServiceLocator. Converters, processors and factories are
 * created here and shared among the handlers that take them, and after construction only those
 * handlers hold them.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.androidpay.request.AndroidPayConfigurationRequest;
import com.payu.android.sdk.androidpay.request.AndroidPayPaymentRequest;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.Request;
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

import java.util.HashMap;
import java.util.Map;

public final class RequestRegistry
{
  /**
   * Handler that accepts any request and does nothing with it; the constructor does not register
   * it.
   */
  public static final class NoOpRequestListener
      implements RequestHandler
  {

    @Override
    public final void handle(Request request)
    {

    }
  }

  /**
   * Keyed by the exact request class passed to register; the map is public and mutable, so entries
   * can be added or replaced after construction.
   */
  public Map<Class, RequestHandler> requestHandlers = new HashMap<Class, RequestHandler>();

  /**
   * The fifteen register calls below each use a different class, so no entry overwrites another; a
   * second register for the same class would silently replace the first handler.
   */
  public RequestRegistry(CvvSession cvvSession, EventBus bus,
      ActivityResolver activityResolver, ServiceLocator serviceLocator,
      ItemStore payuUserStore, ItemStore merchantUserStore,
      MerchantTokenManager merchantTokenManager,
      ConfigurationMapper configurationMapper,
      PaymentMethodFactory paymentMethodFactory,
      StoredCardStore storedCardStore,
      ResponseValidator responseValidator,
      PaymentMethodSelector paymentMethodSelector,
      PaymentMethodHolder paymentMethodHolder,
      PaymentMethodPreferences paymentMethodPreferences,
      PblListStore pblListStore,
      PaymentMethodsLoader paymentMethodsLoader, Executor executor,
      PreferenceKeys preferenceKeys,
      OAuthTokenStore oAuthTokenStore,
      EventDispatcher eventDispatcher,
      // Android Pay
      RestEnvironment restEnvironment)
  {
    // The order converter is assembled from the currency and status converters and, like the
    // request status converter, goes only to the OrderDetailsRequest handler.
    final CurrencyConverter currencyConverter = new CurrencyConverter();
    final OrderStatusConverter orderStatusConverter = new OrderStatusConverter();
    final OrderConverter orderConverter = new OrderConverter(currencyConverter,
        orderStatusConverter);

    final RequestStatusConverter requestStatusConverter = new RequestStatusConverter();

    // Each service is fetched from the locator once, and the same instance is handed to every
    // handler that uses it; cardService, for example, goes to five handlers.
    CardService cardService = serviceLocator
        .getTokenApi();
    HttpClient httpClient = serviceLocator
        .getAuthApi();
    OAuthService oAuthService = serviceLocator
        .getInfoApi();
    OrderService orderService = serviceLocator
        .getOrderApi();
    CvvService cvvService = serviceLocator.getSessionApi();
    UserService userService = serviceLocator.getProfileApi();

    PexApi pexApi = serviceLocator.getPexApi();
    OrderApi orderApi = serviceLocator.getCardApi();

    // Built as a local before registration; it gets PaymentMethodHolder.Provider.getInstance()
    // rather than the paymentMethodHolder parameter, which goes to the payment task factory
    // instead.
    RetrieveSelectedPaymentMethodRequest.RequestInitializer selectedPaymentMethodInitializer = new RetrieveSelectedPaymentMethodRequest.RequestInitializer(
        bus,
        paymentMethodFactory,
        PaymentMethodHolder.Provider.getInstance(),
        executor,
        cardService,
        preferenceKeys);

    register(RetrievePaymentMethodsRequest.class,
        new RetrievePaymentMethodsRequest.RequestInitializer(cardService, bus,
            paymentMethodsLoader));
    register(RetrieveSelectedPaymentMethodRequest.class,
        selectedPaymentMethodInitializer);
    register(CreateCardRequest.class,
        new CreateCardRequest.RequestInitializer(httpClient, cardService,
            userService, bus, storedCardStore, paymentMethodPreferences,
            configurationMapper, cvvSession, responseValidator,
            eventDispatcher));
    register(CreateCardWithSenderRequest.class,
        new CreateCardWithSenderRequest.RequestInitializer(httpClient, bus,
            cvvSession, responseValidator, eventDispatcher));
    // Takes a fresh TokenExpiryPolicy and a RefreshTokenStore built over
    // TokenProviderHolder.getProvider(), which is read once here, so whatever provider is current
    // when the registry is built is the one passed in.
    register(OAuthLoginRequest.class,
        new OAuthLoginRequest.RequestInjector(oAuthService,
            new TokenExpiryPolicy(),
            payuUserStore,
            merchantUserStore,
            new RefreshTokenStore(TokenProviderHolder.getProvider()),
            merchantTokenManager, bus,
            eventDispatcher));
    // Payment processing is layered: the processor factory feeds PaymentHandler, the processor
    // holder wraps that handler, and the holder goes into the PaymentTaskFactory used by the
    // PaymentRequest handler.
    PayuResponseConverter payuResponseConverter = new PayuResponseConverter(activityResolver);
    PaymentProcessorFactory paymentProcessorFactory = new PaymentProcessorFactory();
    PaymentHandler paymentHandler = new PaymentHandler(paymentProcessorFactory);
    PaymentProcessorHolder paymentProcessorHolder = new PaymentProcessorHolder(
        paymentHandler);
    register(PaymentRequest.class, new PaymentRequest.StateCopier(
        eventDispatcher, executor, cardService, new PaymentTaskFactory(
            orderService, paymentMethodHolder, payuResponseConverter,
            paymentMethodFactory, paymentProcessorHolder,
            new TokenTypeVisitor(), new PaymentResultMapper(
                new PaymentAuthorizationMapper()), eventDispatcher)));

    register(CvvRequest.class, new CvvRequest.StateCopier(cvvService,
        eventDispatcher, bus));

    register(UserIdentityRequest.class,
        new UserIdentityRequest.Injector(userService, bus));
    register(CancelPaymentRequest.class,
        new CancelPaymentRequest.StateCopier(orderService));
    register(PasswordResetRequest.class,
        new PasswordResetRequest.Injector(userService, bus));
    // The logout handler receives both user stores, pblListStore, the payment method preferences
    // and the OAuth token store, which is the state it can reach when logging out.
    register(LogoutRequest.class, new LogoutRequest.Injector(payuUserStore,
        merchantUserStore, pblListStore, paymentMethodPreferences,
        oAuthTokenStore));
    register(DeletePaymentMethodRequest.class,
        new DeletePaymentMethodRequest
            .RequestInitializer(cardService, paymentMethodSelector,
            bus,
            eventDispatcher));

    //Android Pay support
    register(AndroidPayPaymentRequest.class,
        new AndroidPayPaymentRequest.PaymentRequestInitializer(pexApi,
            bus,
            new AndroidPayPaymentConverter()));
    // Both Android Pay handlers share pexApi and the bus; only the configuration converter depends
    // on the REST environment.
    register(AndroidPayConfigurationRequest.class,
        new AndroidPayConfigurationRequest.ConfigurationRequestInitializer(
            pexApi,
            bus,
            new AndroidPayConfigurationConverter(restEnvironment)));

    register(OrderDetailsRequest.class,
        new OrderDetailsRequest.StateCopier(
            orderApi,
            orderConverter,
            requestStatusConverter,
            bus));

  }

  /**
   * Raw Class keys accept any class, and put replaces any handler already stored for c.
   */
  private void register(Class c, RequestHandler handler)
  {
    requestHandlers.put(c, handler);
  }
}
