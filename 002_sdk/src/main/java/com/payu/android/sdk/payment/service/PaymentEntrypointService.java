/*
 * Runs SDK requests on the worker thread of an Android IntentService. onCreate resolves the REST
 * environment, builds a header interceptor, and then wires the object graph (event bus, token and
 * card stores, merchant token manager, REST service factory and an InjectorRegistry) into one
 * ErrorEventPublisher held in requestExecutor. send packs a Request into an Intent. onHandleIntent
 * unpacks it, lets the injector registered for its exact class fill in dependencies, calls send,
 * and turns failures into posted error events, retrying once after a 401. The publisher, its
 * registry and the chosen card store are built once per service instance and shared by every
 * request that instance handles.
 */
package com.payu.android.sdk.payment.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.MerchantAppNameHeader;
import com.payu.android.sdk.internal.MerchantAppVersionHeader;
import com.payu.android.sdk.internal.OsNameHeader;
import com.payu.android.sdk.internal.OsVersionHeader;
import com.payu.android.sdk.internal.AppNameHeader;
import com.payu.android.sdk.internal.RootStatusHeader;
import com.payu.android.sdk.internal.AppVersionHeader;
import com.payu.android.sdk.internal.SecretKeyStore;
import com.payu.android.sdk.internal.LocalKeyStore;
import com.payu.android.sdk.internal.KeyStoreFactory;
import com.payu.android.sdk.internal.ConfigHolder;
import com.payu.android.sdk.internal.KeyStoreAvailability;
import com.payu.android.sdk.internal.BrowserIntentResolver;
import com.payu.android.sdk.internal.ActiveStatusVisitor;
import com.payu.android.sdk.internal.InactiveStatusVisitor;
import com.payu.android.sdk.internal.SelectedMethodStore;
import com.payu.android.sdk.internal.CardTypeMatcher;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.TokenUtils;
import com.payu.android.sdk.internal.CardTypeChainHolder;
import com.payu.android.sdk.internal.CardTypeDetector;
import com.payu.android.sdk.internal.MaestroDetector;
import com.payu.android.sdk.internal.MasterCardDetector;
import com.payu.android.sdk.internal.CardNumberLengthDetector;
import com.payu.android.sdk.internal.VisaCardDetector;
import com.payu.android.sdk.internal.PaymentMethodDescriptionFactory;
import com.payu.android.sdk.internal.LocalCardsStorage;
import com.payu.android.sdk.internal.InMemoryPreferencesProvider;
import com.payu.android.sdk.internal.UsedPblListStorage;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.NewTokenListStorage;
import com.payu.android.sdk.internal.PaymentMethodFilter;
import com.payu.android.sdk.internal.RestConfig;
import com.payu.android.sdk.internal.RestClientFactory;
import com.payu.android.sdk.internal.CompositeListener;
import com.payu.android.sdk.internal.DefaultServiceFactory;
import com.payu.android.sdk.internal.ProvidedServiceFactory;
import com.payu.android.sdk.internal.ServiceFactory;
import com.payu.android.sdk.internal.ServiceConfig;
import com.payu.android.sdk.internal.CardStore;
import com.payu.android.sdk.internal.ErrorMapper;
import com.payu.android.sdk.internal.BearerAuthInterceptor;
import com.payu.android.sdk.internal.OAuthTokenMapper;
import com.payu.android.sdk.internal.UserType;
import com.payu.android.sdk.internal.TokenCipher;
import com.payu.android.sdk.internal.TokenProviderFactory;
import com.payu.android.sdk.internal.RequestInjector;
import com.payu.android.sdk.internal.TokenRefresher;
import com.payu.android.sdk.internal.event.ErrorTypeCreator;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.internal.PaymentTokenHolder;
import com.payu.android.sdk.internal.ResponseValidator;
import com.payu.android.sdk.internal.DefaultTokenSelector;
import com.payu.android.sdk.internal.TokenStorageFactory;
import com.payu.android.sdk.internal.MockTokenProvider;
import com.payu.android.sdk.internal.CardTokenizer;
import com.payu.android.sdk.internal.MockPaymentService;
import com.payu.android.sdk.internal.MockOAuthService;
import com.payu.android.sdk.internal.TokenStorage;
import com.payu.android.sdk.internal.MockOrderService;
import com.payu.android.sdk.internal.CardStore2;
import com.payu.android.sdk.internal.CardService;
import com.payu.android.sdk.internal.Placeholder;
import com.payu.android.sdk.internal.MockUserService;
import com.payu.android.sdk.internal.TokenResolverRegistry;
import com.payu.android.sdk.internal.TokenController;
import com.payu.android.sdk.internal.Unused;
import com.payu.android.sdk.internal.MockResponseProvider;
import com.payu.android.sdk.internal.PayByLinkResponder;
import com.payu.android.sdk.internal.PexResponder;
import com.payu.android.sdk.internal.RootDetector;
import com.payu.android.sdk.internal.RootDetectedException;
import com.payu.android.sdk.internal.ErrorEventHolder;
import com.payu.android.sdk.internal.PaymentErrorEvent;
import com.payu.android.sdk.internal.ErrorEventPublisher;
import com.payu.android.sdk.internal.InjectorRegistry;
import com.payu.android.sdk.internal.CardNumberFormatter;
import com.payu.android.sdk.internal.greenrobot.event.EventBus;
import com.payu.android.sdk.internal.ExternalServiceFactory;
import com.google.common.base.Suppliers;
import com.payu.android.sdk.internal.StringMapSink;
import com.payu.android.sdk.internal.SystemTimeSource;
import com.payu.android.sdk.internal.MerchantTokenManager;
import com.payu.android.sdk.internal.PaymentMethodKeys;
import com.payu.android.sdk.internal.FormattingKeyProvider;
import com.payu.android.sdk.internal.PaymentTypeCodes;
import com.payu.android.sdk.internal.PaymentTypeLabels;
import com.payu.android.sdk.internal.InterceptedRequest;
import com.payu.android.sdk.internal.MockConfigurationService;
import com.payu.android.sdk.shade.retrofit.MockRestAdapter;
import com.payu.android.sdk.shade.retrofit.RequestInterceptor;
import com.payu.android.sdk.shade.retrofit.RestAdapter;
import com.payu.android.sdk.shade.retrofit.client.Response;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.Request;
import com.payu.android.sdk.internal.HeaderDependencies;
import com.payu.android.sdk.internal.HeaderCollector;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.ConfigurationHolder;
import com.payu.android.sdk.internal.util.EventBusInstanceProvider;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.internal.InstallationHashStorage;
import com.payu.android.sdk.internal.DeviceHeader;
import com.payu.android.sdk.internal.InstallIdHeader;
import com.payu.android.sdk.payment.configuration.ConfigurationDataProvider;
import com.payu.android.sdk.payment.event.ErrorType;

public class PaymentEntrypointService extends IntentService {

    private final static String simpleClassName = PaymentEntrypointService.class.getSimpleName();
    /**
     * Built in onCreate or replaced through setRequestExecutor; onHandleIntent takes the injector
     * registry, the error-type creator and error posting from it.
     */
    private ErrorEventPublisher requestExecutor;
    /**
     * Resolved from configuration in onCreate, then used for every REST client and for the token
     * provider.
     */
    private RestEnvironment environment;

    public PaymentEntrypointService() {
        super("PaymentEntrypointService");
    }

    public PaymentEntrypointService(RestEnvironment environment) {
        super("PaymentEntrypointService");
        this.environment = environment;
    }

    /**
     * The Request goes in as a Parcelable extra under "request_extra", the same key that
     * getRequest reads; startService queues the Intent, and IntentService handles queued intents
     * one at a time on its worker thread.
     */
    public static void send(Context context, Request request) {
        Intent intent = new Intent(context, PaymentEntrypointService.class);
        intent.putExtra("request_extra", request);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The environment name comes from the configuration data provider and is mapped to a
        // RestEnvironment by a resolver that scans the classpath using the application info.
        environment = new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationContext()
                .getApplicationInfo())).get(
                ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
        // The header interceptor must exist first because createRequestExecutor passes it into the
        // REST service factory.
        RequestInterceptor headerSource = createFingerprintInterceptor();
        requestExecutor = createRequestExecutor(headerSource, environment);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Request request = getRequest(intent);
        // A null request, such as one from an Intent sent without the extra, throws
        // NullPointerException here before any injection.
        Preconditions.checkNotNull(request);
        new StringBuilder("Synchronization requested for request: ").append(request.getClass());
        // Copying the field to a local means a setRequestExecutor call during handling does not
        // switch executors partway through a request.
        ErrorEventPublisher requestExecutor = this.requestExecutor;
        // The lookup uses the request's exact class, so a subclass with no entry of its own gets a
        // NoOpInjector and is sent without injected dependencies.
        RequestInjector injector = MoreObjects.firstNonNull(
                requestExecutor.injectors.injectorsByType.get(request.getClass()),
                new InjectorRegistry.NoOpInjector());
        injector.inject(request);
        try {
            // PaymentErrorEvent, ErrorEventHolder and RootDetectedException are caught separately,
            // and only the first can lead to the retry.
            request.send();
        } catch (PaymentErrorEvent exception) {
            // With no response, or with a status other than 401, the error is posted once and no
            // retry happens.
            Response response = exception.payload.getResponse();
            // unauthorized: drop the merchant token and retry once
            if (response != null && response.getStatus() == 401) {
                requestExecutor.settings.deleteCard(UserType.MERCHANT_USER);
                try {
                    request.send();
                } catch (PaymentErrorEvent retryException) {
                    // The retry's failures are mapped as on the first attempt: a payload-derived
                    // type for PaymentErrorEvent and GENERIC_ERROR for ErrorEventHolder, with no
                    // further retry.
                    requestExecutor.postError(retryException,
                            requestExecutor.errorTypeCreator.getErrorType(retryException.payload));
                } catch (ErrorEventHolder retryException) {
                    requestExecutor.postError(retryException, ErrorType.GENERIC_ERROR);
                } catch (RootDetectedException ignored) {
                    // no error is posted for this failure
                }
                // Returning here keeps the first 401 error from being posted; only a failed retry
                // produces an error event, and a successful retry produces none.
                return;
            }
            // Failures other than 401 get an error type derived from the exception's payload,
            // while ErrorEventHolder below always maps to GENERIC_ERROR.
            requestExecutor.postError(exception, requestExecutor.errorTypeCreator.getErrorType(exception.payload));
        } catch (ErrorEventHolder exception) {
            requestExecutor.postError(exception, ErrorType.GENERIC_ERROR);
        } catch (RootDetectedException ignored) {
            // no error is posted for this failure
        }
    }

    /**
     * Package-private hook that replaces the executor built in onCreate; it takes effect for
     * requests handled after the call.
     */
    void setRequestExecutor(ErrorEventPublisher requestExecutor) {
        this.requestExecutor = requestExecutor;
    }

    private RequestInterceptor createFingerprintInterceptor() {
        // Uses the same private preferences file that createRequestExecutor opens, plus the
        // current resource Configuration for the device header.
        HeaderDependencies headerDependencies =
                new HeaderDependencies(this, getResources().getConfiguration(),
                        getSharedPreferences("payu_sdk_preferences", MODE_PRIVATE));
        HeaderCollector headerCollector = new HeaderCollector();

        // The collector is itself the returned RequestInterceptor and holds nine headers, added in
        // this order.
        headerCollector.addHeader(new InstallIdHeader(
                new InstallationHashStorage(headerDependencies.preferences)));
        headerCollector.addHeader(new DeviceHeader(new ConfigurationHolder(headerDependencies.configuration)));
        headerCollector.addHeader(new AppVersionHeader());
        headerCollector.addHeader(new OsNameHeader());
        headerCollector.addHeader(new OsVersionHeader());
        headerCollector.addHeader(new RootStatusHeader(new RootDetector()));
        headerCollector.addHeader(new MerchantAppNameHeader(headerDependencies.context));
        headerCollector.addHeader(new MerchantAppVersionHeader(headerDependencies.context));
        headerCollector.addHeader(new AppNameHeader());

        return headerCollector;
    }

    private LocalCardsStorage createLocalPaymentMethodDao(SharedPreferences sharedPreferences,
                                                          OneTimeEventPoster eventPoster) {
        return new LocalCardsStorage(sharedPreferences, eventPoster);
    }

    private TokenRefresher createOAuthRefreshRequest(ServiceFactory restServiceFactory,
                                                     CardStore cardStore) {
        // The refresher needs the OAuth API from the service factory, so it can only be built
        // after that factory exists.
        return new TokenRefresher(restServiceFactory.oAuthApi(),
                cardStore,
                new OAuthTokenMapper(SystemTimeSource.getInstance()),
                new ErrorMapper());
    }

    private ErrorEventPublisher createRequestExecutor(RequestInterceptor headerSource, RestEnvironment environment) {
        // The event bus from EventBusInstanceProvider backs one OneTimeEventPoster, which is
        // shared by the selected-method store, the local card storage, the used-PBL storage, the
        // registry and the publisher.
        EventBusInstanceProvider eventBusInstanceProvider = new EventBusInstanceProvider();
        EventBus eventBus = eventBusInstanceProvider.getInstance();
        OneTimeEventPoster eventPoster = new OneTimeEventPoster(eventBus);
        ErrorTypeCreator errorTypeCreator = new ErrorTypeCreator();

        SharedPreferences sharedPreferences =
                getSharedPreferences("payu_sdk_preferences", MODE_PRIVATE);

        // createStorage is called twice on this factory: once for persistTokenDao, which goes to
        // the InjectorRegistry, and once for storedTokenDao, which is used to choose cardStore
        // below.
        TokenStorageFactory tokenStorageFactory = createTokenDaoFactory(sharedPreferences);
        CardStore persistTokenDao = tokenStorageFactory.createStorage();
        // This in-memory store is separate from whatever cardStore becomes; the registry receives
        // both it and persistTokenDao.
        CardStore inMemoryTokenDao = TokenStorageFactory.createInMemoryStorage();

        TokenUtils tokenUtils = new TokenUtils();
        PaymentMethodDescriptionFactory methodDescriptionFactory = new PaymentMethodDescriptionFactory();
        SelectedMethodStore selectedPaymentMethodDao = new SelectedMethodStore(sharedPreferences, eventPoster);
        PaymentMethodHolder paymentMethodHolder = PaymentMethodHolder.InstanceHolder.getInstance();

        InactiveStatusVisitor inactiveStatusVisitor = new InactiveStatusVisitor();
        Json json = new Json();
        NewTokenListStorage newTokenListStorage = new NewTokenListStorage(sharedPreferences, json);
        // The filter and tokenUtils are shared by CardTypeMatcher, PaymentTokenHolder and
        // DefaultTokenSelector, so all of them read the same new-token list storage.
        PaymentMethodFilter paymentMethodFilter = new PaymentMethodFilter(newTokenListStorage, tokenUtils);

        CardTypeMatcher cardTypeMatcher = new CardTypeMatcher(selectedPaymentMethodDao, tokenUtils, new ActiveStatusVisitor(), paymentMethodFilter);

        PackageManager packageManager = getPackageManager();
        BrowserIntentResolver browserIntentResolver = new BrowserIntentResolver(packageManager);
        ResponseValidator responseValidator = new ResponseValidator();

        // cardStore is the store shared by the merchant token manager, the token refresher and the
        // ErrorEventPublisher.
        CardStore cardStore;
        CardStore storedTokenDao = tokenStorageFactory.createStorage();

        // There are three outcomes. A stored user entry on a device not detected as rooted keeps
        // the persistent store. On a device detected as rooted, the store switches to memory. With
        // no stored user entry, an in-memory store is used from the start.
        if (storedTokenDao.containsCard(UserType.PAYU_USER)) {
            if (RootDetector.isDeviceRooted()) {
                // on a rooted device only the merchant token is kept, in memory; stored tokens and key are wiped
                cardStore = TokenStorageFactory.createInMemoryStorage();

                // The merchant entry is copied before the deletions below, since otherwise it
                // would be gone along with the stored data.
                if (storedTokenDao.findCard(UserType.MERCHANT_USER).isPresent()) {
                    cardStore.saveCard(UserType.MERCHANT_USER, storedTokenDao.findCard(UserType.MERCHANT_USER).get());
                }

                storedTokenDao.deleteCard(UserType.PAYU_USER);
                storedTokenDao.deleteCard(UserType.MERCHANT_USER);
                SecretKeyStore secretKeyStore = tokenStorageFactory.crypto;
                // The alias is checked first, so delete is only called for an alias that exists.
                if (secretKeyStore.keyStore.contains("payu_sdk_key_1.0")) {
                    secretKeyStore.keyStore.delete("payu_sdk_key_1.0");
                }
            } else {
                cardStore = storedTokenDao;
            }
        } else {
            cardStore = TokenStorageFactory.createInMemoryStorage();
        }

        // The manager is created before the REST factory because the factory's bearer-auth
        // interceptor needs it.
        MerchantTokenManager accessTokenProvider = createTokenProvider(cardStore,
                ConfigurationDataProviderHolder.getInstance(this), environment);

        UsedPblListStorage usedPblListStorage = new UsedPblListStorage(sharedPreferences, json, eventPoster);

        ServiceFactory restServiceFactory = createRestServiceFactory(headerSource, environment, accessTokenProvider);

        PaymentMethodKeys keys = new PaymentMethodKeys(
                new PaymentTypeCodes(),
                new FormattingKeyProvider(new CardNumberFormatter()),
                new PaymentTypeLabels(TranslationFactory.getInstance()));

        // This closes a cycle: the refresher needs restServiceFactory, which holds
        // accessTokenProvider through its auth interceptor, so tokenHolder is assigned only after
        // both exist and before onCreate returns.
        accessTokenProvider.tokenHolder = createOAuthRefreshRequest(restServiceFactory, cardStore);

        PaymentTokenHolder paymentTokenHolder =
                new PaymentTokenHolder(usedPblListStorage, paymentMethodFilter, inactiveStatusVisitor);

        // The registry receives two distinct LocalCardsStorage instances over the same in-memory
        // preferences, one passed directly and one inside the DefaultTokenSelector.
        InjectorRegistry requestInjectorRegistry = new InjectorRegistry(
                json, eventBus, browserIntentResolver, restServiceFactory,
                persistTokenDao, inMemoryTokenDao, accessTokenProvider,
                tokenUtils, methodDescriptionFactory, createLocalPaymentMethodDao(
                InMemoryPreferencesProvider.Holder.getInstance(), eventPoster),
                responseValidator, cardTypeMatcher, paymentMethodHolder, selectedPaymentMethodDao,
                usedPblListStorage, paymentTokenHolder, new DefaultTokenSelector(cardTypeMatcher, createLocalPaymentMethodDao(
                InMemoryPreferencesProvider.Holder.getInstance(), eventPoster), usedPblListStorage, paymentMethodFilter), keys, newTokenListStorage, eventPoster, environment);
        // The publisher bundles the event poster, the registry whose injectorsByType
        // onHandleIntent reads, the error-type creator and the chosen cardStore.
        return new ErrorEventPublisher(eventPoster, requestInjectorRegistry, errorTypeCreator, cardStore);
    }

    private ServiceFactory createRestServiceFactory(RequestInterceptor headerSource,
                                                    RestEnvironment environment,
                                                    MerchantTokenManager accessTokenProvider) {
        // The combined interceptor built below joins the device headers with this bearer
        // interceptor, which takes its token from the merchant token manager.
        BearerAuthInterceptor authHeaderListener = new BearerAuthInterceptor(accessTokenProvider);
        RestClientFactory restClientFactory = new RestClientFactory(this);

        Context context = this;
        ServiceConfig config = new ServiceConfig(context, restClientFactory, new StaticContentUrlProvider(environment));
        RequestInterceptor listener = CompositeListener.of(headerSource, authHeaderListener);

        // When the network is mocked, a DefaultServiceFactory backed by mock services and
        // preference-based card and token storage is returned; otherwise real Retrofit adapters go
        // into a ProvidedServiceFactory.
        if (environment.isMockingNetwork()) {
            RestAdapter authorizedAdapter = config.settings.createClient(environment, listener);
            RestAdapter defaultAdapter = config.settings.createClient(environment);
            RestAdapter basicAdapter = config.settings.createStaticClient(environment);
            // Each of the three adapters is wrapped through ServiceConfig.createRetryPolicy into a
            // MockRestAdapter.
            MockRestAdapter authorizedClient = ServiceConfig.createRetryPolicy(authorizedAdapter);
            MockRestAdapter defaultClient = ServiceConfig.createRetryPolicy(defaultAdapter);
            MockRestAdapter basicClient = ServiceConfig.createRetryPolicy(basicAdapter);
            new Placeholder();
            // Mock card and token data live in their own private preferences file, separate from
            // the one used by createRequestExecutor.
            SharedPreferences mockPreferences = config.context.getSharedPreferences("mock_preferences", MODE_PRIVATE);
            Json json = new Json();
            CardStore2 cardStorage = new CardStore2(mockPreferences, json);
            TokenStorage tokenStorage = new TokenStorage(mockPreferences, json);
            Json cardServiceJson = new Json();
            // A second CardStore2 over the same mock preferences, separate from the
            // tokenizer's cardStorage.
            CardService cardService = new CardService(new CardStore2(mockPreferences, cardServiceJson), tokenStorage,
                    new InterceptedRequest(new StringMapSink(), listener), config.analytics);

            // chain of card type detectors, starting at the Maestro detector
            CardTypeDetector visaDetector = new VisaCardDetector();
            CardTypeDetector maestroDetector = new MaestroDetector();
            MasterCardDetector masterCardDetector = new MasterCardDetector();
            CardTypeDetector lengthDetector = new CardNumberLengthDetector();
            // The resulting order is Maestro, length, Visa, MasterCard; only these next links set
            // it, not the order of declaration.
            visaDetector.next = masterCardDetector;
            lengthDetector.next = visaDetector;
            maestroDetector.next = lengthDetector;
            CardTypeChainHolder cardTypeChainHolder = new CardTypeChainHolder(maestroDetector);
            StaticContentUrlProvider analytics = new StaticContentUrlProvider(environment);
            CardTokenizer cardTokenizer = new CardTokenizer(cardStorage, cardTypeChainHolder, json, analytics);
            MockOAuthService oAuthService = new MockOAuthService(tokenStorage);
            PexResponder pexResponder = new PexResponder();
            Unused responseSource = new Unused();
            MockResponseProvider responseProvider = new MockResponseProvider(responseSource);
            PayByLinkResponder payByLinkResponder = new PayByLinkResponder();
            // Passes the three mock clients in authorized, default, basic order, followed by the
            // card, tokenizer and OAuth mocks and a TokenController whose registry holds the mock
            // response, PEX and pay-by-link responders.
            return new DefaultServiceFactory(authorizedClient, defaultClient, basicClient, cardService, cardTokenizer,
                    oAuthService, new TokenController(new TokenResolverRegistry(responseProvider, pexResponder,
                    payByLinkResponder)), new MockPaymentService(), new MockUserService(), new MockOrderService(),
                    new MockConfigurationService(environment.getAndroidPayEnvironment()));
        }

        // In the real adapters, authorized and androidPay carry the combined interceptor, default
        // has none set here, cpm and androidPay point at their own endpoint URLs from the
        // environment, and basic comes from createStaticClient.
        RestAdapter authorizedAdapter = config.settings.createClient(environment, listener);
        RestAdapter defaultAdapter = config.settings.createClient(environment);
        RestAdapter cpmAdapter = config.settings.createBuilder(environment)
                .setEndpoint(RestClientFactory.endpointFor(environment.getCpmEndpointUrl()))
                .build();
        RestAdapter basicAdapter = config.settings.createStaticClient(environment);
        RestAdapter androidPayAdapter = config.settings.createBuilder(environment)
                .setRequestInterceptor(listener)
                .setEndpoint(RestClientFactory.endpointFor(environment.getAndroidPayEndpointUrl()))
                .build();
        RestConfig restConfig = new RestConfig(config.settings, environment);
        // Suppliers.ofInstance hands out the same RestConfig on every get; note that the argument
        // order (authorized, cpm, default) differs from the creation order.
        return new ProvidedServiceFactory(authorizedAdapter, cpmAdapter, defaultAdapter, basicAdapter, androidPayAdapter,
                Suppliers.ofInstance(restConfig));
    }

    private TokenStorageFactory createTokenDaoFactory(SharedPreferences sharedPreferences) {
        KeyStoreFactory keyStoreFactory = new KeyStoreFactory();

        // This one LocalKeyStore backs the SecretKeyStore and, below API level M, the availability
        // check as well.
        LocalKeyStore localKeyStore = keyStoreFactory.create();

        TokenStorageFactory tokenStorageFactory;

        KeyStoreAvailability keyStoreAvailability;

        // Below API level M, KeyStoreAvailability also receives the local key store; from M on it
        // gets only the context.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            keyStoreAvailability = new KeyStoreAvailability(this, localKeyStore);
        } else {
            keyStoreAvailability = new KeyStoreAvailability(this);
        }

        SecretKeyStore secretKeyStore = new SecretKeyStore(localKeyStore);

        // The same RootDetector instance is given to both the cipher and the storage factory.
        RootDetector rootDetector = new RootDetector();

        TokenCipher tokenCipher = new TokenCipher(new Json(), rootDetector);
        tokenStorageFactory = new TokenStorageFactory(sharedPreferences, keyStoreAvailability, secretKeyStore,
                tokenCipher, rootDetector);
        return tokenStorageFactory;
    }

    private MerchantTokenManager createTokenProvider(CardStore cardStore, ConfigurationDataProvider configDataProvider, RestEnvironment environment) {
        ConfigHolder configHolder = new ConfigHolder(SystemTimeSource.getInstance());
        TokenProviderFactory providerFactory = new TokenProviderFactory(configDataProvider, environment,
                new ExternalServiceFactory(), new MockTokenProvider(this));
        // The fourth argument is null here; createRequestExecutor later assigns tokenHolder on the
        // returned manager.
        return new MerchantTokenManager(this, cardStore, configHolder, null, providerFactory);
    }

    private Request getRequest(Intent intent) {
        // Returns null when the Intent has no "request_extra" extra, and onHandleIntent then
        // rejects it.
        return intent.getParcelableExtra("request_extra");
    }

}
