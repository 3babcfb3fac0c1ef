/*
 * Runs SDK requests off the main thread. A caller parcels a Request into an intent, the service
 * builds its collaborators once in onCreate, and onHandleIntent injects them into each request
 * before executing it. onCreate resolves the REST environment from the configured environment name
 * and assembles a header collector of device and app headers. It also wires shared preferences
 * stores, merchant token handling, REST clients and a RequestRegistry into an ErrorReporter, which
 * is held as requestExecutor. Failures are mapped to ErrorType values and handed to that reporter,
 * and an HTTP 401 clears the merchant user token and retries the request once.
 */
package com.payu.android.sdk.payment.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.payu.android.sdk.internal.ErrorTypeResolver;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.FingerprintContext;
import com.payu.android.sdk.internal.HeaderCollector;
import com.payu.android.sdk.internal.ScreenInfoSource;
import com.payu.android.sdk.internal.InstallationHashStore;
import com.payu.android.sdk.internal.DeviceTypeHeader;
import com.payu.android.sdk.internal.InstallIdHeader;
import com.payu.android.sdk.internal.AppNameHeader;
import com.payu.android.sdk.internal.MerchantAppVersionHeader;
import com.payu.android.sdk.internal.UserAgentInterceptor;
import com.payu.android.sdk.internal.OsVersionHeader;
import com.payu.android.sdk.internal.CacheControlInterceptor;
import com.payu.android.sdk.internal.RootHeader;
import com.payu.android.sdk.internal.AppVersionHeader;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.SymmetricKeyProvider;
import com.payu.android.sdk.internal.KeyStoreClient;
import com.payu.android.sdk.internal.KeyStoreClientFactory;
import com.payu.android.sdk.internal.KeyStoreUnlocker;
import com.payu.android.sdk.internal.ActivityResolver;
import com.payu.android.sdk.internal.ActiveStateVisitor;
import com.payu.android.sdk.internal.PaymentMethodFlagVisitor;
import com.payu.android.sdk.internal.PaymentMethodPreferences;
import com.payu.android.sdk.internal.PaymentMethodSelector;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.ConfigurationMapper;
import com.payu.android.sdk.internal.CardNumberRules;
import com.payu.android.sdk.internal.PaymentMethodFactory;
import com.payu.android.sdk.internal.StoredCardStore;
import com.payu.android.sdk.internal.EnvironmentDefaults;
import com.payu.android.sdk.internal.ServiceHolder;
import com.payu.android.sdk.internal.PblListStore;
import com.payu.android.sdk.internal.OAuthTokenStore;
import com.payu.android.sdk.internal.PaymentMethodFilter;
import com.payu.android.sdk.internal.ClientConfig;
import com.payu.android.sdk.internal.RestClientFactory;
import com.payu.android.sdk.internal.AuthenticatedInterceptorFactory;
import com.payu.android.sdk.internal.MockRestServiceFactory;
import com.payu.android.sdk.internal.ServiceLocatorImpl;
import com.payu.android.sdk.internal.ServiceLocator;
import com.payu.android.sdk.internal.RestClientModule;
import com.payu.android.sdk.internal.TokenExpiryPolicy;
import com.payu.android.sdk.internal.AuthorizationInterceptor;
import com.payu.android.sdk.internal.RefreshTokenStore;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.SecureTokenStorage;
import com.payu.android.sdk.internal.TokenProviderFactory;
import com.payu.android.sdk.internal.TokenRefresher;
import com.payu.android.sdk.internal.PaymentMethodsLoader;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.PaymentMethodsProvider;
import com.payu.android.sdk.internal.ConnectivityChecker;
import com.payu.android.sdk.internal.CardTokenizer;
import com.payu.android.sdk.internal.MockRestService;
import com.payu.android.sdk.internal.MockOAuthService;
import com.payu.android.sdk.internal.OAuthTokenStore2;
import com.payu.android.sdk.internal.OrderFactory;
import com.payu.android.sdk.internal.StoredCardStore2;
import com.payu.android.sdk.internal.PaymentMethodsService;
import com.payu.android.sdk.internal.MockConfig;
import com.payu.android.sdk.internal.MockPaymentResponder;
import com.payu.android.sdk.internal.TokenHandlers;
import com.payu.android.sdk.internal.TokenRouter;
import com.payu.android.sdk.internal.MockHttpClient;
import com.payu.android.sdk.internal.TokenResolver;
import com.payu.android.sdk.internal.PayByLinkTokenHandler;
import com.payu.android.sdk.internal.PexTokenHandler;
import com.payu.android.sdk.internal.RootDetector;
import com.payu.android.sdk.internal.TokenProviderBase;
import com.payu.android.sdk.internal.RequestException;
import com.payu.android.sdk.internal.NetworkException;
import com.payu.android.sdk.internal.RequestException2;
import com.payu.android.sdk.internal.ErrorReporter;
import com.payu.android.sdk.internal.RequestRegistry;
import com.payu.android.sdk.internal.CardNumberFormatter;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.ExternalServiceLoader;
import com.payu.android.sdk.internal.CvvSession;
import com.payu.android.sdk.internal.kx$1;
import com.payu.android.sdk.internal.StringMapSink;
import com.payu.android.sdk.internal.TokenProviderHolder;
import com.payu.android.sdk.internal.ItemStore;
import com.payu.android.sdk.internal.UserStoreProvider;
import com.payu.android.sdk.internal.MerchantTokenManager;
import com.payu.android.sdk.internal.PreferenceKeys;
import com.payu.android.sdk.internal.TranslationSerializer;
import com.payu.android.sdk.internal.PaymentTypeCodes;
import com.payu.android.sdk.internal.PaymentTypeLabels;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.ErrorMessages;
import com.payu.android.sdk.internal.Preconditions;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.ResponseAdapter;
import com.payu.android.sdk.internal.RestCallAdapter;
import com.payu.android.sdk.internal.HttpClientBuilder;
import com.payu.android.sdk.internal.RestClient;
import com.payu.android.sdk.internal.HttpErrorResponse;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.event.ErrorType;

public class PaymentEntrypointService extends IntentService {

    /**
     * Simple class name, copied into a local log tag in onHandleIntent.
     */
    private static final String TAG = PaymentEntrypointService.class.getSimpleName();

    /**
     * onCreate always overwrites this field with the environment resolved from configuration, so a
     * value given to the second constructor does not survive service creation.
     */
    private RestEnvironment environment;
    /**
     * Holds the RequestRegistry and token store used by onHandleIntent, so it must be set before
     * any intent is handled; onCreate sets it.
     */
    private ErrorReporter requestExecutor;

    /**
     * No-argument constructor that Android uses to create the service; the name passed to
     * IntentService labels its worker thread.
     */
    public PaymentEntrypointService() {
        super("PaymentEntrypointService");
    }

    /**
     * Sets the environment directly, though onCreate replaces it.
     */
    public PaymentEntrypointService(RestEnvironment environment) {
        super("PaymentEntrypointService");
        this.environment = environment;
    }

    /**
     * Packs the request under the same "request_extra" key that getRequest reads, then starts the
     * service. IntentService queues each intent and handles them one at a time on its worker
     * thread, so requests sent in quick succession run in order, not in parallel.
     */
    public static void send(Context context, Request request) {
        Intent intent = new Intent(context, PaymentEntrypointService.class);
        intent.putExtra("request_extra", request);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Looks up the configured environment name in ConfigurationDataProviderHolder and maps it
        // to a RestEnvironment through a resolver that scans the application's class path
        // information.
        environment = new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationContext().getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
        // The header collector is built before the executor because both the authorized and the
        // Android Pay clients are built on it.
        HttpClientBuilder fingerprintInterceptor = createFingerprintInterceptor();
        requestExecutor = createRequestExecutor(fingerprintInterceptor, environment);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reads the parcelled request; it is checked non-null before any use, so an intent started
        // without the extra fails here rather than later.
        Request request = getRequest(intent);
        Preconditions.checkNotNull(request);
        String logTag = TAG;
        new StringBuilder("Synchronization requested for request: ").append(request.getClass());
        // Injectors are looked up by the request's exact runtime class. A class with no registered
        // entry gets a fresh DefaultInjector through firstNonNull, so injection always runs before
        // execute.
        RequestRegistry requestRegistry = requestExecutor.requestRegistry;
        Class<?> requestClass = request.getClass();
        ErrorMessages.firstNonNull(requestRegistry.injectors.get(requestClass), new RequestRegistry.DefaultInjector()).inject(request);
        try {
            // Runs the request synchronously on the worker thread; exceptions decide between
            // retry, error reporting and silent completion below.
            request.execute();
        } catch (RequestException2 e) {
            // The error response can be null, so the status is read only after the null check.
            HttpErrorResponse response = e.restError.response;
            // Only status 401 leads to a retry. Any other status, or a missing response, goes
            // straight to the else branch and is reported with a type resolved from the rest
            // error.
            if (response != null && response.status == 401) {
                // the merchant token was rejected: drop it and retry once
                requestExecutor.tokenStore.delete(UserType.MERCHANT_USER);
                try {
                    // This is the only retry. If it fails again, even with another 401, the error
                    // is reported and not retried further.
                    request.execute();
                } catch (RequestException2 e2) {
                    // The error type comes from the retry's own rest error, not from the first
                    // failure.
                    requestExecutor.reportError(e2, ErrorTypeResolver.resolve(e2.restError));
                } catch (NetworkException e3) {
                    // A network failure during the retry maps to GENERIC_ERROR.
                    requestExecutor.reportError(e3, ErrorType.GENERIC_ERROR);
                } catch (RequestException e4) {
                }
            } else {
                // Non-401 request errors are reported once, with no retry.
                requestExecutor.reportError(e, ErrorTypeResolver.resolve(e.restError));
            }
        } catch (NetworkException e5) {
            // A network failure on the first attempt is reported as GENERIC_ERROR without any
            // retry.
            requestExecutor.reportError(e5, ErrorType.GENERIC_ERROR);
        } catch (RequestException e6) {
        }
    }

    /**
     * Package-private hook that replaces the executor. Because onCreate assigns the field, a value
     * set before onCreate runs is overwritten.
     */
    void setRequestExecutor(ErrorReporter errorReporter) {
        requestExecutor = errorReporter;
    }

    /**
     * Builds a HeaderCollector, returned as an HttpClientBuilder, and fills it with nine header
     * providers. Install id, app name and merchant app version read from the context and
     * preferences held by the fingerprint context. Device type reads the screen configuration, and
     * the root header uses its own RootDetector.
     */
    private HttpClientBuilder createFingerprintInterceptor() {
        Configuration configuration = getResources().getConfiguration();
        EnvironmentDefaults paymentConfiguration = new EnvironmentDefaults();
        // Mode 0 is Context.MODE_PRIVATE; the same "payu_sdk_preferences" file is opened again in
        // createRequestExecutor, so both sides see the same stored values.
        FingerprintContext fingerprintContext = new FingerprintContext(this, configuration, getSharedPreferences("payu_sdk_preferences", 0));
        HeaderCollector headerCollector = new HeaderCollector();
        headerCollector.addProvider(new InstallIdHeader(new InstallationHashStore(fingerprintContext.preferences)));
        headerCollector.addProvider(new DeviceTypeHeader(new ScreenInfoSource(fingerprintContext.configuration)));
        headerCollector.addProvider(new AppVersionHeader());
        headerCollector.addProvider(new UserAgentInterceptor());
        headerCollector.addProvider(new OsVersionHeader());
        headerCollector.addProvider(new RootHeader(new RootDetector()));
        headerCollector.addProvider(new AppNameHeader(fingerprintContext.context));
        headerCollector.addProvider(new MerchantAppVersionHeader(fingerprintContext.context));
        headerCollector.addProvider(new CacheControlInterceptor());
        return headerCollector;
    }

    /**
     * Returns a new StoredCardStore on every call; createRequestExecutor calls it twice, so the
     * registry and the PaymentMethodsProvider each get their own instance over the same
     * preferences.
     */
    private StoredCardStore createLocalPaymentMethodDao(SharedPreferences sharedPreferences, EventDispatcher eventDispatcher) {
        return new StoredCardStore(sharedPreferences, eventDispatcher);
    }

    /**
     * Combines the service locator's info API, the given item store, a RefreshTokenStore over the
     * TokenProviderHolder singleton and a TokenExpiryPolicy.
     */
    private TokenRefresher createOAuthRefreshRequest(ServiceLocator serviceLocator, ItemStore itemStore) {
        return new TokenRefresher(serviceLocator.getInfoApi(), itemStore, new RefreshTokenStore(TokenProviderHolder.getInstance()), new TokenExpiryPolicy());
    }

    /**
     * Order matters here. The merchant token manager must exist before the service locator,
     * because the authorization interceptor wraps it. The refresh handler needs that locator, so
     * it is assigned afterwards through a field rather than through the constructor.
     */
    private ErrorReporter createRequestExecutor(HttpClientBuilder httpClientBuilder, RestEnvironment restEnvironment) {
        EventBusProvider eventBusProvider = new EventBusProvider();
        // The static provide call supplies the event bus; the same bus is given to the dispatcher
        // and to the registry.
        EventBus eventBus = EventBusProvider.provide();
        EventDispatcher eventDispatcher = new EventDispatcher(eventBus);
        ErrorTypeResolver errorTypeResolver = new ErrorTypeResolver();
        EnvironmentDefaults paymentConfiguration = new EnvironmentDefaults();
        SharedPreferences sharedPreferences = getSharedPreferences("payu_sdk_preferences", 0);
        // The factory opens three item stores: the payu store and the loaded user store come from
        // it, and the default store from a static method.
        UserStoreProvider createTokenDaoFactory = createTokenDaoFactory(sharedPreferences);
        ItemStore createPayuStore = createTokenDaoFactory.createPayuStore();
        ItemStore createDefaultStore = UserStoreProvider.createDefaultStore();
        ConfigurationMapper configurationMapper = new ConfigurationMapper();
        PaymentMethodFactory paymentMethodFactory = new PaymentMethodFactory();
        PaymentMethodPreferences paymentMethodPreferences = new PaymentMethodPreferences(sharedPreferences, eventDispatcher);
        PaymentMethodHolder instance = PaymentMethodHolder.InstanceHolder.getInstance();
        PaymentMethodFlagVisitor paymentMethodFlagVisitor = new PaymentMethodFlagVisitor();
        // One CvvSession is shared by OAuthTokenStore and PblListStore, while the token storage
        // and the mock stores each create their own.
        CvvSession cvvSession = new CvvSession();
        OAuthTokenStore oAuthTokenStore = new OAuthTokenStore(sharedPreferences, cvvSession);
        PaymentMethodFilter paymentMethodFilter = new PaymentMethodFilter(oAuthTokenStore, configurationMapper);
        PaymentMethodSelector paymentMethodSelector = new PaymentMethodSelector(paymentMethodPreferences, configurationMapper, new ActiveStateVisitor(), paymentMethodFilter);
        PackageManager packageManager = getPackageManager();
        ActivityResolver activityResolver = new ActivityResolver(packageManager);
        ResponseValidator responseValidator = new ResponseValidator();
        // This user store is passed to the token manager, to the token refresher and, as the last
        // argument, to the ErrorReporter.
        ItemStore loadUser = createTokenDaoFactory.loadUser();
        MerchantTokenManager merchantTokenManager = createTokenProvider(loadUser, ConfigurationDataProviderHolder.getInstance(this), restEnvironment);
        PblListStore pblListStore = new PblListStore(sharedPreferences, cvvSession, eventDispatcher);
        // The rest service factory may be a mock or a real implementation, depending on the
        // environment; see createRestServiceFactory.
        ServiceLocator createRestServiceFactory = createRestServiceFactory(httpClientBuilder, restEnvironment, merchantTokenManager);
        PreferenceKeys preferenceKeys = new PreferenceKeys(new PaymentTypeCodes(), new TranslationSerializer(new CardNumberFormatter()), new PaymentTypeLabels(TranslationFactory.getInstance()));
        // Closes the dependency cycle: the refresher calls the locator, whose authorized client
        // already holds merchantTokenManager.
        merchantTokenManager.refreshHandler = createOAuthRefreshRequest(createRestServiceFactory, loadUser);
        PaymentMethodsLoader paymentMethodsLoader = new PaymentMethodsLoader(pblListStore, paymentMethodFilter, paymentMethodFlagVisitor);
        // The registry receives every collaborator that injectors may hand to requests, including
        // two separately created StoredCardStore instances.
        RequestRegistry requestRegistry = new RequestRegistry(cvvSession, eventBus, activityResolver, createRestServiceFactory, createPayuStore, createDefaultStore, merchantTokenManager, configurationMapper, paymentMethodFactory, createLocalPaymentMethodDao(ServiceHolder.InstanceHolder.getInstance(), eventDispatcher), responseValidator, paymentMethodSelector,
                instance, paymentMethodPreferences, pblListStore, paymentMethodsLoader, new PaymentMethodsProvider(paymentMethodSelector, createLocalPaymentMethodDao(ServiceHolder.InstanceHolder.getInstance(), eventDispatcher), pblListStore, paymentMethodFilter), preferenceKeys, oAuthTokenStore, eventDispatcher,
                restEnvironment);
        return new ErrorReporter(eventDispatcher, requestRegistry, errorTypeResolver, loadUser);
    }

    /**
     * Returns a mock-backed factory when the environment mocks the network, otherwise a
     * ServiceLocatorImpl over five REST clients. In both branches only the authorized client gets
     * the header collector wrapped with the authorization interceptor, plus, on the real path, the
     * Android Pay client.
     */
    private ServiceLocator createRestServiceFactory(HttpClientBuilder httpClientBuilder, RestEnvironment restEnvironment, MerchantTokenManager merchantTokenManager) {
        AuthorizationInterceptor authorizationInterceptor = new AuthorizationInterceptor(merchantTokenManager);
        RestClientFactory restClientFactory = new RestClientFactory(this);
        RestClientModule restClientModule = new RestClientModule(this, restClientFactory, new StaticContentUrlProvider(restEnvironment));
        HttpClientBuilder authenticatedInterceptor = AuthenticatedInterceptorFactory.create(httpClientBuilder, authorizationInterceptor);
        // In the mock branch three clients are built and each is wrapped in a call adapter; stored
        // state lives in the separate "mock_preferences" file.
        if (restEnvironment.isMockingNetwork()) {
            RestClient authorizedClient = restClientModule.restClientFactory.createAuthorizedClient(restEnvironment, authenticatedInterceptor);
            RestClient defaultClient = restClientModule.restClientFactory.createClient(restEnvironment);
            RestClient secondaryClient = restClientModule.restClientFactory.createSecondaryClient(restEnvironment);
            RestCallAdapter authorizedAdapter = RestClientModule.createCallAdapter(authorizedClient);
            RestCallAdapter defaultAdapter = RestClientModule.createCallAdapter(defaultClient);
            RestCallAdapter secondaryAdapter = RestClientModule.createCallAdapter(secondaryClient);
            new MockConfig();
            SharedPreferences mockPreferences = restClientModule.context.getSharedPreferences("mock_preferences", 0);
            // The card store, the OAuth store and the tokenizer share this CvvSession; the
            // PaymentMethodsService card store gets its own session, created next.
            CvvSession cvvSession = new CvvSession();
            StoredCardStore2 storedCardStore = new StoredCardStore2(mockPreferences, cvvSession);
            OAuthTokenStore2 oAuthTokenStore = new OAuthTokenStore2(mockPreferences, cvvSession);
            CvvSession serviceCvvSession = new CvvSession();
            PaymentMethodsService paymentMethodsService = new PaymentMethodsService(new StoredCardStore2(mockPreferences, serviceCvvSession), oAuthTokenStore,
                    new ResponseAdapter(new StringMapSink(), authorizedClient), restClientModule.staticContentUrlProvider);
            CardNumberRules cardNumberRules = CardNumberRules.getInstance();
            // A second StaticContentUrlProvider is built for the tokenizer, separate from the one
            // held by the module.
            StaticContentUrlProvider staticContentUrlProvider = new StaticContentUrlProvider(restEnvironment);
            CardTokenizer cardTokenizer = new CardTokenizer(storedCardStore, cardNumberRules, cvvSession, staticContentUrlProvider);
            MockOAuthService mockOAuthService = new MockOAuthService(oAuthTokenStore);
            PexTokenHandler pexTokenHandler = new PexTokenHandler();
            MockHttpClient mockHttpClient = new MockHttpClient();
            TokenResolver tokenResolver = new TokenResolver(mockHttpClient);
            PayByLinkTokenHandler payByLinkTokenHandler = new PayByLinkTokenHandler();
            return new MockRestServiceFactory(authorizedAdapter, defaultAdapter, secondaryAdapter, paymentMethodsService, cardTokenizer, mockOAuthService,
                    new TokenRouter(new TokenHandlers(tokenResolver, pexTokenHandler, payByLinkTokenHandler)), new MockRestService(), new MockPaymentResponder(), new OrderFactory());
        }
        RestClient authorizedClient = restClientModule.restClientFactory.createAuthorizedClient(restEnvironment, authenticatedInterceptor);
        RestClient defaultClient = restClientModule.restClientFactory.createClient(restEnvironment);
        // Built from the default builder with only the endpoint swapped for the CPM URL, so no
        // authenticated interceptor is set here.
        RestClient cpmClient = restClientModule.restClientFactory.newBuilder(restEnvironment)
                .setEndpoint(RestClientFactory.createEndpoint(restEnvironment.getCpmEndpointUrl())).build();
        RestClient secondaryClient = restClientModule.restClientFactory.createSecondaryClient(restEnvironment);
        // Unlike the CPM client, this one gets the authenticated interceptor as well as its own
        // endpoint.
        RestClient androidPayClient = restClientModule.restClientFactory.newBuilder(restEnvironment).setInterceptor(authenticatedInterceptor)
                .setEndpoint(RestClientFactory.createEndpoint(restEnvironment.getAndroidPayEndpointUrl())).build();
        ClientConfig clientConfig = new ClientConfig(restClientModule.restClientFactory, restEnvironment);
        // The client configuration is wrapped in kx$1 as the last argument.
        return new ServiceLocatorImpl(authorizedClient, cpmClient, defaultClient, secondaryClient, androidPayClient, new kx$1(clientConfig));
    }

    private UserStoreProvider createTokenDaoFactory(SharedPreferences sharedPreferences) {
        new KeyStoreClientFactory();
        // One key store client backs both the unlocker, which is bound to this service's context,
        // and the symmetric key provider.
        KeyStoreClient keyStoreClient = KeyStoreClientFactory.create();
        KeyStoreUnlocker create = KeyStoreUnlocker.create(this, keyStoreClient);
        SymmetricKeyProvider symmetricKeyProvider = new SymmetricKeyProvider(keyStoreClient);
        // A single RootDetector is shared by the secure token storage and the UserStoreProvider.
        RootDetector rootDetector = new RootDetector();
        SecureTokenStorage secureTokenStorage = new SecureTokenStorage(new CvvSession(), rootDetector);
        return new UserStoreProvider(sharedPreferences, create, symmetricKeyProvider, secureTokenStorage, rootDetector);
    }

    private MerchantTokenManager createTokenProvider(ItemStore itemStore, ConfigurationDataProvider provider, RestEnvironment restEnvironment) {
        // The token provider factory receives the configuration provider, the environment, an
        // ExternalServiceLoader and a connectivity checker bound to this service.
        return new MerchantTokenManager(this, itemStore, new TokenProviderBase(TokenProviderHolder.getInstance()), null,
                new TokenProviderFactory(provider, restEnvironment, new ExternalServiceLoader(), new ConnectivityChecker(this)));
    }

    private Request getRequest(Intent intent) {
        // Uses the key written by send; an intent without that extra yields null, which
        // onHandleIntent rejects.
        return intent.getParcelableExtra("request_extra");
    }
}
