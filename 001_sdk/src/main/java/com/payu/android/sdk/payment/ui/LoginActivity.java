/*
 * Runs the login screen of the payment flow, showing either a login form or a password-reset form
 * inside one ContentView. onCreate builds the SDK and activity dependency components, fills the
 * injected fields, asks for the user's identity and shows the login form. Each user action on the
 * two forms becomes a request sent through PaymentEntrypointService, and the answer comes back as
 * an event on the EventBus. The activity itself and two anonymous subscriber objects handle those
 * events, and they are registered only between onResume and onPause. A successful login finishes
 * with PaymentMethodListActivity.RESULT_LOGGED_IN, and failures open an error dialog. When
 * remember-me is chosen and the key store is locked, login waits for an unlock that returns
 * through onActivityResult.
 */
package com.payu.android.sdk.payment.ui;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.Toast;

import com.payu.android.sdk.internal.ActivityContextModule;
import com.payu.android.sdk.internal.ActivityDependency;
import com.payu.android.sdk.internal.ActivityModule;
import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.AuthError;
import com.payu.android.sdk.internal.ConfigModule;
import com.payu.android.sdk.internal.ContentView;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.ErrorHandlerModule;
import com.payu.android.sdk.internal.ErrorMessageMapper;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.event.PasswordResetFailedEvent;
import com.payu.android.sdk.internal.event.UserIdentitySuccessEvent;
import com.payu.android.sdk.internal.JsonModule;
import com.payu.android.sdk.internal.KeyStoreUnlocker;
import com.payu.android.sdk.internal.StringPair;
import com.payu.android.sdk.internal.LoginView;
import com.payu.android.sdk.internal.NetworkModule;
import com.google.common.base.MoreObjects;
import com.payu.android.sdk.internal.Optional;
import com.payu.android.sdk.internal.event.PasswordResetSuccessEvent;
import com.payu.android.sdk.internal.PasswordResetView;
import com.payu.android.sdk.internal.event.LoginErrorResponseEvent;
import com.payu.android.sdk.internal.event.LoginSuccessResponseEvent;
import com.payu.android.sdk.internal.SdkComponent;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.google.common.base.Strings;
import com.payu.android.sdk.internal.ThemeIdsFactory;
import com.payu.android.sdk.internal.ViewStyler;
import com.payu.android.sdk.internal.LoginActivityComponent;
import com.payu.android.sdk.internal.rest.model.user.UserIdentity;
import com.payu.android.sdk.internal.rest.request.oauth.OAuthLoginRequest;
import com.payu.android.sdk.internal.rest.request.user.PasswordResetRequest;
import com.payu.android.sdk.internal.rest.request.user.UserIdentityRequest;
import com.payu.android.sdk.internal.translation.Translation;
import com.payu.android.sdk.internal.translation.TranslationFactory;
import com.payu.android.sdk.internal.translation.TranslationKey;
import com.payu.android.sdk.payment.event.ErrorType;
import com.payu.android.sdk.payment.service.PaymentEntrypointService;

public class LoginActivity extends Activity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Looked up once per activity and used for every title, dialog, button and toast text shown
     * here.
     */
    private final Translation translation = TranslationFactory.getInstance();

    /**
     * These package-private fields have no initializer so the members injector can assign them;
     * they stay null until inject runs in onCreate, so nothing may touch them before that call.
     */
    SecureWindowMode windowSecureMode;
    EventBus eventBus;
    KeyStoreUnlocker keyStoreUnlocker;
    StaticContentUrlProvider staticContentUrlProvider;
    DialogHelper dialogCreator;
    DrawableFactory drawableProvider;
    ViewStyler<Activity> activityStyle;
    LoginView loginView;
    PasswordResetView passwordResetView;
    ContentView contentView;

    /**
     * Only its translation and its static errorKeys and defaultErrorKey are used, and only in
     * handleLoginError.
     */
    private ErrorMessageMapper errorMapper = new ErrorMessageMapper();

    /**
     * The caller gets RESULT_LOGGED_IN back under this requestCode once login succeeds, because
     * the activity finishes through finishWithCode.
     */
    static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), requestCode);
    }

    @Override
    public void onBackPressed() {
        // On the reset form, back returns to the login form and restores its title instead of
        // closing the activity; only from the login form does back leave.
        if (isOnLoginView()) {
            super.onBackPressed();
        } else {
            setTitle(translation.translate(TranslationKey.LOGGING_IN_TO_PAYU));
            contentView.showView(loginView);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onPaymentProcessEventMainThread(UserIdentitySuccessEvent identityResult) {
        final UserIdentity userIdentity = identityResult.userIdentity;
        new StringBuilder("User email: ").append(userIdentity.email);
        // email input field
        final EditText email = (EditText) findViewById(15728655);
        if (email != null && Strings.nullToEmpty(email.getText().toString()).trim().isEmpty()) {
            email.setText(userIdentity.email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used when asking to unlock the key store
        if (requestCode == 99 && keyStoreUnlocker.isUnlocked()) {
            // Replays the login button so the form's current values go through onLoginRequest
            // again, now with the key store unlocked; if the unlock was refused, nothing happens
            // and the form stays open.
            loginView.loginClickListener.onClick(loginView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ThemeIdsFactory themeIdsFactory = new ThemeIdsFactory();
        // The theme has to be set before setContentView later in this method so the injected views
        // are styled with it.
        setTheme(themeIdsFactory.create().getSecondaryThemeId());

        // build the SDK component, filling in default modules
        SdkComponent.Builder sdkComponentBuilder = SdkComponent.builder();
        // Only the context module is required; every other module the builder leaves null gets a
        // default instance before the component is made.
        sdkComponentBuilder.contextModule = Preconditions.checkNotNull(new ActivityContextModule(this));
        if (sdkComponentBuilder.contextModule == null) {
            throw new IllegalStateException(ActivityContextModule.class.getCanonicalName() + " must be set");
        }
        if (sdkComponentBuilder.environmentModule == null) {
            sdkComponentBuilder.environmentModule = new ConfigModule();
        }
        if (sdkComponentBuilder.keyStoreModule == null) {
            sdkComponentBuilder.keyStoreModule = new NetworkModule();
        }
        if (sdkComponentBuilder.configModule == null) {
            sdkComponentBuilder.configModule = new JsonModule();
        }
        if (sdkComponentBuilder.restModule == null) {
            sdkComponentBuilder.restModule = new ErrorHandlerModule();
        }
        SdkComponent component = new SdkComponent(sdkComponentBuilder);

        // build the activity component on top of it and inject this activity
        LoginActivityComponent.Builder activityComponentBuilder = LoginActivityComponent.builder();
        // The activity component is built on top of the SDK component, and both parts must be
        // present or construction stops with IllegalStateException.
        activityComponentBuilder.styleModule = Preconditions.checkNotNull(new ActivityModule(this));
        activityComponentBuilder.appComponent = Preconditions.checkNotNull(component);
        if (activityComponentBuilder.styleModule == null) {
            throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
        }
        if (activityComponentBuilder.appComponent == null) {
            throw new IllegalStateException(ActivityDependency.class.getCanonicalName() + " must be set");
        }
        // After inject, every field declared above is set, and every later step in onCreate
        // depends on that.
        new LoginActivityComponent(activityComponentBuilder).inject(this);

        // Applied to the window before any content is attached.
        windowSecureMode.apply(getWindow());

        // The answer arrives asynchronously as a UserIdentitySuccessEvent.
        PaymentEntrypointService.send(this, new UserIdentityRequest());

        setTitle(translation.translate(TranslationKey.LOGGING_IN_TO_PAYU));

        activityStyle.style(this);

        // Listeners are attached before the login form is shown, and the login form is always the
        // starting view; onRestoreInstanceState may switch to the reset form afterwards.
        loginView.setOnLoginRequestListener(loginViewListener);
        passwordResetView.setOnPasswordResetRequestListener(passwordResetListener);
        contentView.showView(loginView);

        // Set before setContentView so that later switches between the two forms are animated.
        enableAnimationsForIcs();
        setContentView(contentView);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Dialog ids that belong to dialogCreator are built by it, and any other id falls through
        // to the platform default.
        if (dialogCreator.isDialogId(id)) {
            return dialogCreator.createDialog(this, id, args);
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onPause() {
        // Mirrors the three registrations in onResume, so no login, reset or identity event
        // reaches a paused activity.
        eventBus.unregister(paymentSubscriber);
        eventBus.unregister(passwordResetSubscriber);
        eventBus.unregister(this);

        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
        // Runs after super so the helper's updates to the reused dialog are applied last.
        dialogCreator.prepareDialog(id, dialog, args);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // The flag is written by onSaveInstanceState: false means the reset form was showing and
        // is shown again, while true keeps the login form set in onCreate.
        boolean isLoginVisible = savedInstanceState.getBoolean("BUNDLE_KEY_IS_LOGIN_VISIBLE");
        if (!isLoginVisible) {
            contentView.showView(passwordResetView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The two subscriber objects are registered with false and the activity itself with true;
        // all three are removed again in onPause.
        eventBus.register(paymentSubscriber, false, 0);
        eventBus.register(passwordResetSubscriber, false, 0);
        eventBus.register(this, true, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onRestoreInstanceState.
        outState.putBoolean("BUNDLE_KEY_IS_LOGIN_VISIBLE", isOnLoginView());

        super.onSaveInstanceState(outState);
    }

    private void enableAnimationsForIcs() {
        // LayoutTransition exists only from API 11, so older devices switch forms without
        // animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contentView.setLayoutTransition(new LayoutTransition());
        }
    }

    private void finishWithCode(int resultCode) {
        // The result is set before finish so the caller's onActivityResult receives it.
        setResult(resultCode);
        finish();
    }

    private String getErrorString(PasswordResetFailedEvent genericErrorEvent) {
        String message;
        // The checks run in a fixed order. USER_NOT_EXISTS comes first, then a network error type,
        // and anything else gets the generic text; a network failure with no business error
        // therefore gives the connection message.
        if (PasswordResetFailedEvent.PasswordResetBusinessError.USER_NOT_EXISTS.equals(genericErrorEvent.getBusinessError())) {
            message = translation.translate(TranslationKey.RESET_PASSWORD_USER_NOT_EXISTS);
        } else if (ErrorType.NETWORK_ERROR.equals(genericErrorEvent.getType())) {
            message = translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN);
        } else {
            message = translation.translate(TranslationKey.RESET_PASSWORD_GENERIC_ERROR);
        }
        return message;
    }

    private void handleLoginError(LoginErrorResponseEvent paymentErrorEvent) {
        Optional<CharSequence> errorMessage;
        // A business error must be an AuthError, or the cast fails. An unmapped type falls
        // back to defaultErrorKey, and the text is parsed as HTML.
        if (paymentErrorEvent.getBusinessError() != null) {
            AuthError businessError = (AuthError) paymentErrorEvent.getBusinessError();
            errorMessage = Optional.success(Html.fromHtml(errorMapper.translation.translate(
                    MoreObjects.firstNonNull(ErrorMessageMapper.errorKeys.get(businessError), ErrorMessageMapper.defaultErrorKey))));
        } else {
            errorMessage = Optional.success(translation.translate(TranslationKey.CONNECTION_ERROR_CHECK_INTERNET_AND_TRY_AGAIN));
        }
        // Only a success Optional leads to the dialog, which here means a business or connection error.
        if (errorMessage.isSuccess()) {
            showErrorDialog(errorMessage.getValue());
        }
    }

    private void handleSuccessfulLogin(LoginSuccessResponseEvent paymentSuccessEvent) {
        // Ignores the event's contents; success only closes the screen with the logged-in code.
        finishWithCode(PaymentMethodListActivity.RESULT_LOGGED_IN);
    }

    private boolean isOnLoginView() {
        // Decides by the container's first child, so it needs at least one child to be present and
        // is called only after onCreate has shown a view.
        return contentView.getChildAt(0).equals(loginView);
    }

    private void showErrorDialog(CharSequence errorMessage) {
        // Shared by login and reset failures: one title, the message and a single OK button.
        dialogCreator.showDialog(this, new DialogHelper.DialogArgsBuilder().title(translation
                .translate(TranslationKey.LOGIN_ERROR)).message(errorMessage)
                .neutralButton(translation.translate(TranslationKey.OK)));
    }

    private LoginView.LoginListener loginViewListener = new LoginView.LoginListener() {
        @Override
        public void onLoginRequest(String email, String password, boolean rememberMe) {
            // This evaluates to rememberMe && !isUnlocked. With rememberMe true and a locked key
            // store, an unlock is requested under code 99; with rememberMe false, the request is
            // sent whatever the key store's state.
            boolean needToUnlockKeyStore = rememberMe && (!rememberMe || !keyStoreUnlocker.isUnlocked());
            if (needToUnlockKeyStore) {
                // Login resumes in onActivityResult, which replays the click once the key store
                // reports unlocked.
                keyStoreUnlocker.requestUnlock(LoginActivity.this, 99);
            } else {
                sendLoginRequest(email, password, rememberMe);
            }
        }

        @Override
        public void onResetRequest(String email) {
            // Carries the typed email over to the reset form so the user does not type it again.
            setTitle(translation.translate(TranslationKey.RESET_PASSWORD_TITLE));
            passwordResetView.setMail(email);
            contentView.showView(passwordResetView);
        }

        private void sendLoginRequest(String email, String password, boolean rememberMe) {
            // The progress dialog is removed by the login error handler, and success finishes the
            // activity instead.
            dialogCreator.showProgressDialog(LoginActivity.this,
                    translation.translate(TranslationKey.LOG_IN_CONTINUOUS),
                    translation.translate(TranslationKey.LOG_IN_IN_PROGRESS), true);
            OAuthLoginRequest loginRequest = new OAuthLoginRequest();
            // Email goes first and password second in the pair.
            StringPair credentials = new StringPair(email, password);
            Preconditions.checkNotNull(credentials);
            loginRequest.credentials = credentials;
            // The rememberMe choice is sent as usesMerchantUser.
            loginRequest.usesMerchantUser = rememberMe;
            PaymentEntrypointService.send(LoginActivity.this, loginRequest);
        }
    };

    private PasswordResetView.PasswordResetListener passwordResetListener = new PasswordResetView.PasswordResetListener() {

        @Override
        public void onPasswordResetRequest(String email) {
            // Either reset event handler removes this progress dialog.
            dialogCreator.showProgressDialog(LoginActivity.this,
                    translation.translate(TranslationKey.RESET_PASSWORD_PROGRESS_TITLE),
                    translation.translate(TranslationKey.RESET_PASSWORD_PROGRESS_MESSAGE), true);
            final PasswordResetRequest passwordResetRequest = new PasswordResetRequest(email);
            PaymentEntrypointService.send(LoginActivity.this, passwordResetRequest);
        }
    };

    private Object passwordResetSubscriber = new Object() {
        @SuppressWarnings("UnusedDeclaration")
        public void onPaymentProcessEventMainThread(PasswordResetSuccessEvent successEvent) {
            removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
            // Uses the back handling to return to the login form and its title; the check keeps
            // back from closing the activity when the login form is already showing.
            if (!isOnLoginView()) {
                onBackPressed();
            }
            // email input field
            final EditText emailView = (EditText) findViewById(15728655);
            // Overwrites the email field with the address the reset was requested for.
            emailView.setText(successEvent.getMail());
            Toast.makeText(LoginActivity.this,
                    translation.translate(TranslationKey.RESET_PASSWORD_SUCCESS_TOAST),
                    Toast.LENGTH_SHORT).show();
        }

        @SuppressWarnings("UnusedDeclaration")
        public void onPaymentProcessEventMainThread(PasswordResetFailedEvent genericErrorEvent) {
            removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
            showErrorDialog(getErrorString(genericErrorEvent));
        }
    };

    private Object paymentSubscriber = new Object() {
        @SuppressWarnings("UnusedDeclaration")
        public void onPaymentProcessEventMainThread(LoginErrorResponseEvent errorEvent) {
            new StringBuilder("Payment result event received: ").append(errorEvent.getType());
            // Clears the stored sticky event of this class after it is received, so it is not
            // handled again when the subscriber is registered anew in onResume.
            eventBus.removeStickyEvent(errorEvent.getClass());
            removeDialog(DialogHelper.DIALOG_ID_PROGRESS);
            handleLoginError(errorEvent);
        }

        @SuppressWarnings("UnusedDeclaration")
        public void onPaymentProcessEventMainThread(LoginSuccessResponseEvent successEvent) {
            // As with the error event, the sticky success event is cleared before the activity
            // finishes.
            eventBus.removeStickyEvent(successEvent.getClass());
            handleSuccessfulLogin(successEvent);
        }
    };
}
