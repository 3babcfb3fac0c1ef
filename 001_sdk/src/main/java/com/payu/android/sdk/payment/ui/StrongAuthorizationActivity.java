/*
 * Runs a strong payment authorization (PEX_STRONG, 3DS or pay-by-link) inside an
 * AuthorizationView, built from the AuthorizationDetails carried by the launching intent. onCreate
 * sets up the event bus, the menu, the action bar styling and the dialogs. It then builds a
 * two-step list of URL matchers whose response handlers depend on the authorization type, and it
 * either starts loading the page or restores the saved web view state. Results from the view, the
 * manual-confirmation item, the back-warning dialog and SSL errors all end in
 * finishClearCacheAndNotify, except a CVV request, which hands off to AuthorizationActivity.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;

import com.payu.android.sdk.internal.AuthorizationLogger;
import com.payu.android.sdk.internal.AuthorizationStepList;
import com.payu.android.sdk.internal.AuthorizationView;
import com.payu.android.sdk.internal.ActionBarDecoratorFactory;
import com.payu.android.sdk.internal.ActionBarIconTarget;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.FormBodyEncoder;
import com.payu.android.sdk.internal.PexStrongResponseHandler;
import com.payu.android.sdk.internal.PostAuthorizationHandler;
import com.payu.android.sdk.internal.ResponseHandler;
import com.payu.android.sdk.internal.ResponseHandlerFactory;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.RedirectUrlResponseHandler;
import com.payu.android.sdk.internal.SslErrorEvent;
import com.payu.android.sdk.internal.StaticResponseHandler;
import com.payu.android.sdk.internal.TitleViewFactoryImpl;
import com.payu.android.sdk.internal.UrlAuthorizationHandler;
import com.payu.android.sdk.internal.UrlMatcher;
import com.payu.android.sdk.internal.ViewStyler;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.google.common.base.Optional;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.event.PaymentSuccessEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * Expects the AuthorizationDetails extra that start puts in the intent; onCreate reads it and uses
 * its fields at once.
 */
public class StrongAuthorizationActivity extends Activity {

    private static final String TAG = StrongAuthorizationActivity.class.getSimpleName();

    private final Translation translation = TranslationFactory.getInstance();

    /**
     * Registered in onResume and unregistered in onPause, so bus events such as SslErrorEvent
     * reach this activity only while it is in the foreground.
     */
    private EventBus eventDispatcher = new EventBusProvider().getEventBus();

    /**
     * Wraps the same bus; it posts the final success or failure event and is also handed to the
     * AuthorizationView, so it must exist before the view is built.
     */
    private EventDispatcher eventPoster;

    private AuthorizationView authorizationView;

    private AuthorizationDetails authorizationDetails;

    private ViewStyler<Activity> viewStyler;

    private StrongAuthorizationMenuCreator menuCreator;

    private ResponseHandlerFactory authorizationHelper;

    private DialogHelper dialogManager;

    public static void start(Context context, AuthorizationDetails authorizationDetails) {
        final Intent intent = new Intent(context, StrongAuthorizationActivity.class);
        // The extra key must match the one getAuthorizationDetailsFromIntent reads, or onCreate
        // gets no details.
        intent.putExtra("INTENT_WEB_AUTHORIZATION_EXTRA", authorizationDetails);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history; only when no earlier page is left does it ask,
        // through dialog 1, whether to cancel the payment.
        boolean canGoBack = authorizationView.webView.canGoBack();
        if (canGoBack) {
            authorizationView.webView.goBack();
        }
        if (!canGoBack) {
            showBackWarningDialog();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return menuCreator.createOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // This id comes from the single item StrongAuthorizationMenuCreator adds.
            case StrongAuthorizationMenuCreator.MANUAL_PAYMENT_CONFIRMATION_ITEM_ID:
                showManualConfirmationDialog();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Every branch ends through finishClearCacheAndNotify, so web data is cleared whatever the
     * outcome; an index outside 0 to 2 does nothing and the page stays open.
     */
    private final DialogHelper.DialogPositiveListener positiveButtonListener = new DialogHelper.DialogPositiveListener() {

        // Dialog ids: 0 manual confirmation, 1 cancel payment, 2 insecure connection
        @Override
        public void onDialogPositiveButtonPress(DialogHelper.DialogType dialogType, int buttonIndex) {

            if (buttonIndex == 0) {
                // Absent order ids are passed on as null.
                finishClearCacheAndNotify(new PaymentSuccessEvent(authorizationDetails.orderId.orNull(),
                        authorizationDetails.extOrderId.orNull()));
            } else if (buttonIndex == 1) {
                // The cancel request is only queued with the service; the activity reports
                // CANCELED and finishes without waiting for its result.
                sendCancelPaymentRequest();
                finishClearCacheAndNotify(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED));
            } else if (buttonIndex == 2) {
                finishClearCacheAndNotify(new PaymentFailedEvent(ErrorType.NETWORK_ERROR));
            }
        }

    };

    private final AuthorizationView.AuthorizationListener authorizationListener = new AuthorizationView.AuthorizationListener() {
        @Override
        public void onAuthorizationFinished(AuthorizationView.AuthorizationResult result) {
            handleAuthorizationFinished(result);
        }

        @Override
        public void onCvvAuthorization(String trackId) {
            finishAndShowCvv(trackId);
        }
    };

    /**
     * Dismissing only the index-2 dialog still aborts with a network error, because the
     * insecure-connection dialog offers no way to go on; for other indexes the page stays open.
     */
    private DialogHelper.DialogCancelListener dialogCancelListener = new DialogHelper.DialogCancelListener() {

        @Override
        public void onDialogCancel(DialogHelper.DialogType dialogType, int buttonIndex) {
            if (buttonIndex == 2) {
                finishClearCacheAndNotify(new PaymentFailedEvent(ErrorType.NETWORK_ERROR));
            }
        }

    };

    private void sendCancelPaymentRequest() {
        PaymentEntrypointService.send(this, new CancelPaymentRequest(authorizationDetails.paymentId));
    }

    /**
     * Called while the activity is registered on the bus; the dialog names the offending URL and
     * offers only an abort button, which uses id 2.
     */
    public void onPaymentProcessEventMainThread(SslErrorEvent paymentProcessEvent) {
        dialogManager.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.CONNECTION_NOT_SECURE_TITLE))
                .message(translation.translate(TranslationKey.CONNECTION_NOT_SECURE_MESSAGE, paymentProcessEvent.url))
                .positiveButton(translation.translate(TranslationKey.ABORT))
                .externalId(2));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window mode and theme are applied before any content view is set, so they cover the
        // whole screen.
        new SecureWindowMode().apply(getWindow());
        setTheme(new ThemeIdsFactory().create().getSecondaryThemeId());
        setTitle(translation.translate(TranslationKey.STRONG_AUTHORIZATION));
        eventPoster = new EventDispatcher(eventDispatcher);
        authorizationHelper = new ResponseHandlerFactory();

        // One Picasso instance and one static content URL provider are shared by the menu, the
        // action bar styler and the authorization view.
        final Picasso picasso = Picasso.with(this);
        final StaticContentUrlProvider environment = new StaticContentUrlProvider(getCurrentRestEnvironment());

        menuCreator = new StrongAuthorizationMenuCreator(picasso, getResources(), environment);
        dialogManager = new DialogHelper();
        viewStyler = new ActionBarDecoratorFactory(environment, picasso, new TitleViewFactoryImpl(), ActionBarIconTarget.create(
                this)).createDecorator();
        viewStyler.style(this);
        final FormBodyEncoder formBodyEncoder = new FormBodyEncoder();

        // Details must be read before the view is built, because the handler choice depends on
        // their paymentAuthorization.
        authorizationDetails = getAuthorizationDetailsFromIntent();
        authorizationView = createOrRestorePaymentAuthorizationView(savedInstanceState, authorizationDetails, picasso, formBodyEncoder);
        authorizationView.setOnAuthorizationFinishedListener(authorizationListener);

        // The listeners are attached after creation so every dialog, including ones restored
        // later, routes its buttons back here.
        dialogManager.positiveListener = positiveButtonListener;
        dialogManager.cancelListener = dialogCancelListener;
        setContentView(authorizationView);
    }

    @Override
    protected Dialog onCreateDialog(int dialogId, Bundle bundle) {
        // Only ids that DialogHelper recognises are built by it; any other id falls back to the
        // platform.
        return DialogHelper.isDialogId(dialogId) ? dialogManager.createDialog(this, dialogId,
                bundle) : super.onCreateDialog(dialogId, bundle);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed before the activity is torn down.
        dialogManager.dismissDialogs(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        eventDispatcher.unregister(this);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int dialogId, Dialog dialog, Bundle args) {
        super.onPrepareDialog(dialogId, dialog, args);
        dialogManager.prepareDialog(dialogId, dialog, args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventDispatcher.register(this, false, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The web view's history is saved so that createOrRestorePaymentAuthorizationView can
        // restore it instead of reloading the page after recreation.
        authorizationView.webView.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    private AuthorizationDetails getAuthorizationDetailsFromIntent() {
        return getIntent().getParcelableExtra(
                "INTENT_WEB_AUTHORIZATION_EXTRA");
    }

    private AuthorizationView createOrRestorePaymentAuthorizationView(Bundle savedInstanceState,
            AuthorizationDetails authorizationDetails, Picasso picasso,
            FormBodyEncoder formEncoder) {

        // Slot 0 holds the handler for the authorization response and slot 1 the redirect handler.
        // For PAY_BY_LINK both slots come from the same factory call. A missing continueUrl falls
        // back to a fixed placeholder URL.
        final UrlMatcher[] authorizationSteps = new UrlMatcher[2];

        final ResponseHandler responseHandler;
        switch (authorizationDetails.paymentAuthorization) {
            case PEX_STRONG:
                responseHandler = new PexStrongResponseHandler();
                break;
            case _3DS:
                responseHandler = new StaticResponseHandler(authorizationDetails.continueUrl.or("https://not.existing.url"));
                break;
            case PAY_BY_LINK:
                responseHandler = ResponseHandlerFactory.createResponseHandler(authorizationDetails);
                break;
            default:
                // Any other type, CVV for example, cannot be shown here and makes onCreate throw.
                throw new IllegalArgumentException(String.format("%s is not supported. Use PEX_STRONG or _3DS or PAY_BY_LINK",
                        authorizationDetails.paymentAuthorization.name()));
        }
        authorizationSteps[0] = new UrlMatcher(responseHandler);

        final ResponseHandler redirectHandler;
        switch (authorizationDetails.paymentAuthorization) {
            case PEX_STRONG:
                redirectHandler = new RedirectUrlResponseHandler(authorizationDetails.continueUrl.or("https://not.existing.url"));
                break;
            case _3DS:
                redirectHandler = new RedirectUrlResponseHandler(authorizationDetails.continueUrl.or("https://not.existing.url"));
                break;
            case PAY_BY_LINK:
                redirectHandler = ResponseHandlerFactory.createResponseHandler(authorizationDetails);
                break;
            default:
                throw new IllegalArgumentException(String.format("%s is not supported. Use PEX_STRONG or _3DS or PAY_BY_LINK",
                        authorizationDetails.paymentAuthorization.name()));
        }
        authorizationSteps[1] = new UrlMatcher(redirectHandler);

        final AuthorizationView authorizationView = new AuthorizationView(this,
                new AuthorizationStepList(authorizationSteps), eventPoster, picasso, CookieManager.getInstance(), formEncoder);
        // A null bundle means a first launch, so the page is loaded; otherwise the saved web view
        // state is restored.
        if (null == savedInstanceState) {
            authorizationDetails.redirectUri.orNull();
            new AuthorizationLogger();
            // Form parameters present: the page is opened with a POST, otherwise by URL
            (authorizationDetails.postParameters.isPresent() ? new PostAuthorizationHandler() : new UrlAuthorizationHandler())
                    .handle(authorizationView, authorizationDetails);
        } else {
            authorizationView.webView.restoreState(savedInstanceState);
        }
        return authorizationView;
    }

    /**
     * Maps the configured environment name to a RestEnvironment found by scanning the
     * application's classpath; the static content URLs are resolved against it.
     */
    private RestEnvironment getCurrentRestEnvironment() {
        final RestEnvironmentResolver restEnvironmentResolver = new RestEnvironmentResolver(
                new EnvironmentClassPathScanner(getApplicationInfo()));
        return restEnvironmentResolver.get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
    }

    private void finishAndShowCvv(String trackId) {
        // This path posts no event and does not clear the web data; AuthorizationActivity takes
        // over with the derived details.
        finish();
        AuthorizationActivity.startAuthorization(
                this, true, new CvvAuthorizationEvent(createCvvAuthorizationDetails(authorizationDetails, trackId)));
    }

    /**
     * Copies every field, unwrapping absent values to null, then switches the type to CVV and
     * stores trackId as redirectUri; a null trackId becomes an absent Optional.
     */
    private AuthorizationDetails createCvvAuthorizationDetails(AuthorizationDetails previousAuthorizationDetails, String trackId) {
        AuthorizationDetails authorizationDetails = new AuthorizationDetails(
                previousAuthorizationDetails.paymentAuthorization,
                previousAuthorizationDetails.redirectUri.orNull(),
                previousAuthorizationDetails.paymentId,
                previousAuthorizationDetails.successRedirectUrl.orNull(),
                previousAuthorizationDetails.errorRedirectUrl.orNull(),
                previousAuthorizationDetails.continueUrl.orNull(),
                previousAuthorizationDetails.postParameters.orNull(),
                previousAuthorizationDetails.orderId.orNull(),
                previousAuthorizationDetails.extOrderId.orNull()
        );
        authorizationDetails.paymentAuthorization = OrderPaymentResult.PaymentAuthorization.CVV;
        authorizationDetails.redirectUri = Optional.fromNullable(trackId);
        return authorizationDetails;
    }

    private void handleAuthorizationFinished(AuthorizationView.AuthorizationResult result) {
        // A result other than SUCCESS_AUTOMATIC or ERROR leaves the activity open.
        if (AuthorizationView.AuthorizationResult.SUCCESS_AUTOMATIC.equals(result)) {
            finishClearCacheAndNotify(new PaymentSuccessEvent(authorizationDetails.orderId.orNull(),
                    authorizationDetails.extOrderId.orNull()));
        } else if (AuthorizationView.AuthorizationResult.ERROR.equals(result)) {
            finishClearCacheAndNotify(new PaymentFailedEvent(ErrorType.GENERIC_ERROR));
        }
    }

    private void finishClearCacheAndNotify(Object event) {
        // The event is posted first, then the cache, form data and cookies are cleared. The cookie
        // manager is the process-wide CookieManager instance, so all of the app's web cookies are
        // removed, not only this page's.
        eventPoster.post(event);
        authorizationView.webView.clearCache(true);
        authorizationView.webView.clearFormData();
        authorizationView.cookieManager.removeAllCookie();
        finish();
    }

    private void showManualConfirmationDialog() {
        Translation translation = TranslationFactory.getInstance();
        // Id 0 sends a positive press to the success branch; the user confirms payment by hand.
        dialogManager.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.PAYMENT_CONFIRMATION))
                .message(translation.translate(TranslationKey.DO_YOU_WANT_TO_CONFIRM_PAYMENT))
                .positiveButton(translation.translate(TranslationKey.I_CONFIRM))
                .neutralButton(translation.translate(TranslationKey.NO))
                .externalId(0));
    }

    private void showBackWarningDialog() {
        // Id 1 sends a positive press to the branch that cancels the payment on the server.
        dialogManager.showDialog(this, new DialogHelper.DialogArgsBuilder()
                .title(translation.translate(TranslationKey.DIALOG_TITLE_WARNING))
                .message(translation.translate(TranslationKey.DIALOG_CANCEL_PAYMENT_MESSAGE))
                .positiveButton(translation.translate(TranslationKey.YES))
                .neutralButton(translation.translate(TranslationKey.NO))
                .externalId(1));
    }

}
