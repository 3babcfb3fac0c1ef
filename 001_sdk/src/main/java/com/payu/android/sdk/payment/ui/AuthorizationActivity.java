/*
 * Activity that runs the on-screen steps of a payment authorization. On first creation it posts
 * the authorization event from its intent to the event bus while registered, so its own
 * onPaymentProcessEventMainThread handlers pick the path: a CVV input view inside this window, a
 * warning dialog, web authorization in StrongAuthorizationActivity, or an external application
 * started for result with request code 998. Each authorization event replaces
 * authorizationDetails, which CVV requests, cancellation and result handling then read; it and the
 * CVV mode flag are saved when the activity is recreated. Back press, cancelling the warning
 * dialog and a CVV confirm event all send a cancel request and post a CANCELED failure.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.payu.android.sdk.internal.ActivityResolver;
import com.payu.android.sdk.internal.event.CvvRequestErrorEvent;
import com.payu.android.sdk.internal.DeviceInfoProvider;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.EventBusProvider;
import com.payu.android.sdk.internal.EventDispatcher;
import com.payu.android.sdk.internal.CvvInputView;
import com.google.common.base.Optional;
import com.payu.android.sdk.internal.event.PaymentFailedInternalEvent;
import com.payu.android.sdk.internal.PaymentEventVisitor;
import com.payu.android.sdk.internal.PaymentResultAcceptor;
import com.payu.android.sdk.internal.RestClient;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.PaymentMethodHolder;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.configuration.ConfigurationDataProviderHolder;
import com.payu.android.sdk.internal.configuration.EnvironmentClassPathScanner;
import com.payu.android.sdk.internal.configuration.RestEnvironmentResolver;
import com.payu.android.sdk.internal.event.AuthorizationDetails;
import com.payu.android.sdk.internal.event.CvvAuthorizationEvent;
import com.payu.android.sdk.internal.event.PaymentSuccessInternalEvent;
import com.payu.android.sdk.internal.event.WebAuthorizationEvent;
import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;
import com.payu.android.sdk.internal.payment.method.strategy.PexStrongAuthorizationInApplication;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.rest.request.payment.CancelPaymentRequest;
import com.payu.android.sdk.internal.rest.request.payment.CvvRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.PaymentFailedEvent;
import com.payu.android.sdk.payment.model.OrderPaymentResult;
import com.payu.android.sdk.payment.model.PaymentMethodDescription;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

/**
 * The activity is its own listener for all three DialogHelper callbacks, set up in onCreate, and
 * each callback acts only when its int argument is 1, the externalId given to the strong
 * authorization warning dialog.
 */
public class AuthorizationActivity extends Activity implements CvvInputView.CvvRequestListener, DialogHelper.DialogCancelListener,
        DialogHelper.DialogNeutralListener, DialogHelper.DialogPositiveListener {

    private final static String logTag = AuthorizationActivity.class.getSimpleName();
    private final Translation translation = TranslationFactory.getInstance();
    private CvvInputView cvvView;
    /**
     * Set to true when the CVV view is shown and never reset in this class; saved in
     * onSaveInstanceState so that a recreated activity shows the CVV view again.
     */
    private boolean cvvMode = false;
    /**
     * Null until an authorization event arrives or the saved state is restored; cancelPayment,
     * onCvvRequest and the result handling all dereference it, so they require it to be set.
     */
    private AuthorizationDetails authorizationDetails;
    private DeviceInfoProvider progressIndicator;
    private ActivityResolver strongAuthResolver;
    private DialogHelper dialogManager;
    private AuthorizationIntentExtractor intentExtractor;
    /**
     * eventRegistry is used for register, unregister and track calls, while eventBus, the
     * EventDispatcher that wraps it, is used for posting results such as the cancel failure.
     */
    private EventBus eventRegistry;
    private EventDispatcher eventBus;
    /**
     * Given to PaymentResultAcceptor so that a result from the external application can lead back
     * to the warning dialog, or straight to web authorization when changing the method is not
     * allowed.
     */
    private PaymentResultAcceptor.Action strongAuthWarningAction = new PaymentResultAcceptor.Action() {
        @Override
        public void perform() {
            showStrongAuthorizationWarning();
        }
    };
    private RestClient restClient;

    /**
     * onCreate reads the event and the flag back through an AuthorizationIntentExtractor built
     * from this intent: the event is posted once, and the flag decides whether the warning dialog
     * is offered.
     */
    public static void startAuthorization(Context context, boolean canChangePaymentMethod, AuthorizationEvent authorizationEvent) {
        Intent intent = new Intent(context, AuthorizationActivity.class);
        intent.putExtra("EXTRA_AUTHORIZATION_EVENT", authorizationEvent);
        intent.putExtra("auth.can_change_payment_method", canChangePaymentMethod);
        // Started from a context that is no activity (AuthorizationService), the screen needs a
        // task of its own.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, then the payment is cancelled and the host receives a
        // CANCELED failure.
        super.onBackPressed();
        cancelPayment();
    }

    @Override
    public void onCvvRequest(String cvv) {
        // The progress dialog stays up until an event handler below removes it.
        showProgress();
        // redirectUri is an Optional and get() throws when it is absent, so the CVV path needs
        // details that carry a redirect URI; restClient turns it into a full URL for the
        // configured environment.
        String url = restClient.buildUrl(authorizationDetails.redirectUri.get());
        PaymentEntrypointService.send(this, new CvvRequest(Uri.parse(url), cvv, authorizationDetails));
    }

    @Override
    public void onDialogCancel(DialogHelper.DialogType dialogType, int reference) {
        // Cancelling the warning dialog ends the whole payment, not just the dialog.
        if (reference == 1) {
            cancelPayment();
            finish();
        }
    }

    @Override
    public void onDialogNeutralButtonPress(DialogHelper.DialogType dialogType, int whichButton) {
        if (whichButton == 1) {
            // The neutral button is the warning's continue button, which leads to web strong
            // authorization.
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
        }
    }

    @Override
    public void onDialogPositiveButtonPress(DialogHelper.DialogType dialogType, int whichButton) {
        // The positive button is the warning's change-payment-method button: the current payment
        // is cancelled and this screen closed before the method list is opened.
        if (whichButton == 1) {
            cancelPayment();
            finish();
            ActivityResolver packageResolver = new ActivityResolver(getPackageManager());
            String packageName = getPackageName();
            ActivityResolver resolver = packageResolver;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName(packageName, PaymentMethodListActivity.class.getName());
            // resolveActivity returns null when no activity with that class name is declared in
            // this package; the exception is thrown after cancelPayment and finish have already
            // run.
            if (resolver.packageManager.resolveActivity(intent, 0) == null) {
                throw new UnsupportedOperationException(
                        "Authorization module does not allow to change payment method");
            }
            startActivity(intent);
        }
    }

    /**
     * The failure needs no handling here beyond closing the progress dialog and the activity.
     */
    public void onPaymentProcessEventMainThread(PaymentFailedInternalEvent event) {
        progressIndicator.dismissProgress();
        dismissProgressAndFinish();
    }

    /**
     * The CVV view stays on screen so the user can enter the code again; only the progress dialog
     * is removed and a connection error toast is shown.
     */
    public void onPaymentProcessEventMainThread(CvvRequestErrorEvent event) {
        eventRegistry.track(event.getClass());
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        Toast.makeText(this, translation.translate(TranslationKey.CONNECTION_ERROR_TRY_AGAIN_LATER), Toast.LENGTH_LONG).show();
    }

    /**
     * The URL is opened by a view intent; the external application's answer comes back through
     * onActivityResult under request code 998.
     */
    public void onPaymentProcessEventMainThread(PexStrongAuthorizationInApplication strongAuthorizationEvent) {
        eventRegistry.track(strongAuthorizationEvent.getClass());
        progressIndicator.dismissProgress();
        authorizationDetails = strongAuthorizationEvent.getAuthorizationDetails();
        startActivityForResult(ActivityResolver.createViewIntent(strongAuthorizationEvent.getUrl()), 998);
    }

    public void onPaymentProcessEventMainThread(WebAuthorizationEvent event) {
        eventRegistry.track(event.getClass());
        progressIndicator.dismissProgress();
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        authorizationDetails = event.getAuthorizationDetails();
        String logTag = AuthorizationActivity.logTag;
        StringBuilder append = new StringBuilder().append("Starting authorization for type:");
        AuthorizationDetails authorizationDetails = this.authorizationDetails;
        append.append(authorizationDetails.paymentAuthorization);
        // PAY_BY_LINK goes straight to web authorization; every other type first passes through
        // showStrongAuthorizationWarning, which can still skip the dialog.
        if (OrderPaymentResult.PaymentAuthorization.PAY_BY_LINK.equals(authorizationDetails.paymentAuthorization)) {
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
            return;
        }
        showStrongAuthorizationWarning();
    }

    /**
     * Switches this window to the CVV input; the CVV entered then arrives in onCvvRequest.
     */
    public void onPaymentProcessEventMainThread(CvvAuthorizationEvent event) {
        eventRegistry.track(event.getClass());
        progressIndicator.dismissProgress();
        authorizationDetails = event.getAuthorizationDetails();
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        showCvvDialog();
    }

    public void onPaymentProcessEventMainThread(PaymentSuccessInternalEvent event) {
        progressIndicator.dismissProgress();
        dismissProgressAndFinish();
    }

    /**
     * A confirm event from the CVV view is handled like a cancel: the payment is cancelled and the
     * activity closed.
     */
    public void onPaymentProcessEventMainThread(CvvInputView.ConfirmEvent confirmEvent) {
        eventRegistry.track(confirmEvent.getClass());
        cancelPayment();
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches outside the window arrive as ACTION_OUTSIDE because configureTheme sets
        // FLAG_WATCH_OUTSIDE_TOUCH; they are consumed here instead of passed on.
        if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, while the activity is not registered, so it
        // registers just around result processing so that the events this posts reach the handlers
        // above.
        eventRegistry.register(this, false, 0);
        onPexStrongAuthorizationPaymentResult(requestCode, resultCode, data);
        eventRegistry.unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // configureTheme calls setTheme and requestWindowFeature, which have to run before any
        // content view is set, so it comes first in onCreate.
        configureTheme();
        new SecureWindowMode().apply(getWindow());
        super.onCreate(savedInstanceState);
        intentExtractor = new AuthorizationIntentExtractor(getIntent());
        eventRegistry = new EventBusProvider().getEventBus();
        eventBus = new EventDispatcher(eventRegistry);
        // restClient and StaticContentUrlProvider each resolve the environment separately through
        // getCurrentRestEnvironment.
        restClient = new RestClient(getCurrentRestEnvironment());
        cvvView = new CvvInputView(this,
                Picasso.with(this),
                eventRegistry,
                new DrawableFactory(),
                new StaticContentUrlProvider(getCurrentRestEnvironment()));
        strongAuthResolver = new ActivityResolver(getPackageManager());

        dialogManager = new DialogHelper();
        // The listeners are assigned before any dialog can be shown, since continueAuthorization
        // below may already open the warning dialog.
        dialogManager.neutralListener = this;
        dialogManager.cancelListener = this;
        dialogManager.positiveListener = this;
        progressIndicator = DeviceInfoProvider.create(this);
        // Runs last because the event handlers it can trigger use every field set above.
        continueAuthorization(savedInstanceState);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Only ids that DialogHelper recognizes are built by it; any other id falls back to the
        // platform default.
        if (DialogHelper.isDialogId(id)) {
            return dialogManager.createDialog(this, id, args);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        // Closes the dialogs that DialogHelper opened so they do not outlive the activity.
        dialogManager.dismissDialogs(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Apart from the short registrations in continueAuthorization and onActivityResult, the
        // handlers are registered only between onResume and onPause.
        eventRegistry.unregister(this);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        dialogManager.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onResume() {
        super.onResume();
        eventRegistry.register(this, false, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("EXTRA_AUTHORIZATION_DETAILS", authorizationDetails);
        outState.putBoolean("BUNDLE_IS_IN_CVV_MODE", cvvMode);
        super.onSaveInstanceState(outState);
    }

    private void cancelPayment() {
        // Uses paymentId from authorizationDetails, so the details must already be set when a
        // cancel happens.
        PaymentEntrypointService.send(this, new CancelPaymentRequest(authorizationDetails.paymentId));
        eventBus.post(new PaymentFailedEvent(PaymentFailedEvent.PaymentError.CANCELED));
    }

    private void configureTheme() {
        setTheme(new ThemeIdsFactory().create().getPrimaryThemeId());
        getWindow().setFlags(32, 32);
        // Makes the window receive ACTION_OUTSIDE events, which onTouchEvent consumes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    private void continueAuthorization(Bundle savedInstanceState) {
        // First creation: the activity is registered only for the time of the post, so the initial
        // authorization event reaches this instance's handlers.
        if (savedInstanceState == null) {
            eventRegistry.register(this, false, 0);
            intentExtractor.getAuthorizationEvent().post(eventRegistry);
            eventRegistry.unregister(this);
        } else {
            // On recreation the event is not posted again; the saved details take its place.
            authorizationDetails = getSavedAuthorizationDetails(savedInstanceState);
        }
        // Restores the CVV view when the saved state says it was showing; on first creation this
        // is always false.
        if (isCvvModeSaved(savedInstanceState)) {
            showCvvDialog();
        }
    }

    private void dismissProgressAndFinish() {
        removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
        finish();
    }

    private RestEnvironment getCurrentRestEnvironment() {
        return new RestEnvironmentResolver(new EnvironmentClassPathScanner(getApplicationInfo()))
                .get(ConfigurationDataProviderHolder.getInstance(this).getEnvironment());
    }

    private AuthorizationDetails getSavedAuthorizationDetails(Bundle bundle) {
        return bundle.getParcelable("EXTRA_AUTHORIZATION_DETAILS");
    }

    private boolean isCvvModeSaved(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_IS_IN_CVV_MODE", false);
    }

    private void onPexStrongAuthorizationPaymentResult(int requestCode, int resultCode, Intent data) {
        // 998 is the request code used when the external application is started in the
        // PexStrongAuthorizationInApplication handler.
        if (requestCode == 998) {
            String logTag = AuthorizationActivity.logTag;
            new StringBuilder().append("Strong authorization result code: ").append(requestCode).append("/").append(resultCode);
            ActivityResolver.PaymentResultType resultType = ActivityResolver.PaymentResultType.fromCode(resultCode);
            // an abort chosen by the user in the external application is treated as an error
            if (resultType == ActivityResolver.PaymentResultType.CANT_DO) {
                // With no data or no userchoice extra, the choice counts as UC_UNKNOWN, so CANT_DO
                // stays as it is.
                ActivityResolver.UcStatus userChoice = data != null && data.hasExtra("userchoice")
                        ? ActivityResolver.UcStatus.fromCode(
                                data.getIntExtra("userchoice", ActivityResolver.UcStatus.UC_UNKNOWN.getCode()))
                        : ActivityResolver.UcStatus.UC_UNKNOWN;
                if (userChoice == ActivityResolver.UcStatus.UC_ABORT) {
                    resultType = ActivityResolver.PaymentResultType.ERROR;
                }
            }
            postPexAuthorizationPaymentResult(resultType);
        }
    }

    private void postPexAuthorizationPaymentResult(ActivityResolver.PaymentResultType paymentResultType) {
        String logTag = AuthorizationActivity.logTag;
        new StringBuilder().append("Strong authorization result: ").append(paymentResultType);
        // PaymentResultAcceptor receives the visitor built from the current authorizationDetails,
        // the dispatcher to post on, and the action that shows the warning dialog.
        paymentResultType.accept(new PaymentResultAcceptor(
                new PaymentEventVisitor(authorizationDetails), eventBus, strongAuthWarningAction));
    }

    private void setupPaymentMethodDescriptionInCvv() {
        // The holder may have no description, so it is wrapped in an Optional rather than used
        // directly.
        Optional<PaymentMethodDescription> maybeDescription =
                Optional.fromNullable(PaymentMethodHolder.InstanceHolder.getInstance().getDescription());
        if (maybeDescription.isPresent()) {
            PaymentMethodDescription description = maybeDescription.get();
            cvvView.setCardDescription(description.getDisplayName());
            // A description without an image URI hands null to setImageUrl.
            cvvView.setImageUrl(Optional.fromNullable(description.getImageUri()).orNull());
        } else {
            // Without a description the card description view is hidden instead of left empty.
            cvvView.cardDescriptionView.setVisibility(View.GONE);
        }
    }

    private void showCvvDialog() {
        cvvMode = true;
        cvvView.setOnCvvRequestListener(this);
        setupPaymentMethodDescriptionInCvv();
        setContentView(cvvView);
        // Asks for the soft keyboard to be shown so the CVV can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void showProgress() {
        dialogManager.showProgressDialog(this,
                translation.translate(TranslationKey.PAYMENT_STARTED),
                translation.translate(TranslationKey.PLEASE_WAIT), false);
    }

    private void showStrongAuthorizationWarning() {
        // The choice between continuing and changing the method is offered only when the intent
        // allowed changing it; otherwise web authorization starts without a dialog.
        if (intentExtractor.canChangePaymentMethod()) {
            dialogManager.showDialog(this, new DialogHelper.DialogArgsBuilder()
                    .title(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING))
                    .message(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_TEXT))
                            .neutralButton(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_CONTINUE))
                            .positiveButton(translation.translate(TranslationKey.STRONG_AUTHORIZATION_WARNING_CHANGE_PAYMENT_METHOD_CHANGE))
                            .externalId(1)
            );
        } else {
            startWebStrongAuthorizationWithCurrentAuthorizationDetails();
        }
    }

    private void startWebStrongAuthorizationWithCurrentAuthorizationDetails() {
        // This activity closes and StrongAuthorizationActivity is started from it with the current
        // details, which must not be null.
        finish();
        StrongAuthorizationActivity.start(this, authorizationDetails);
    }

}
