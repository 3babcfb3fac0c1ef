package com.payu.android.sdk.payment.ui;

import android.app.Activity;

import com.payu.android.sdk.internal.ContentView;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.KeyStoreAvailability;
import com.payu.android.sdk.internal.LoginView;
import com.payu.android.sdk.internal.MembersInjector2;
import com.payu.android.sdk.internal.PasswordResetView;
import com.payu.android.sdk.internal.Provider2;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.ViewStyler;

/**
 * Copies one value from each provider into the matching LoginActivity field. Those fields are
 * package-private so that this class, in the same package, can assign them.
 */
public final class LoginActivity_MembersInjector implements MembersInjector2<LoginActivity> {
    private final Provider2<SecureWindowMode> windowSecureMode;
    private final Provider2<EventBus> eventBus;
    private final Provider2<KeyStoreAvailability> keyStoreUnlocker;
    private final Provider2<StaticContentUrlProvider> staticContentUrlProvider;
    private final Provider2<DialogHelper> dialogCreator;
    private final Provider2<DrawableFactory> drawableProvider;
    private final Provider2<ViewStyler<Activity>> activityStyle;
    private final Provider2<LoginView> loginView;
    private final Provider2<PasswordResetView> passwordResetView;
    private final Provider2<ContentView> contentView;

    /**
     * Keeps the providers rather than their values, so each injectMembers call asks every provider
     * afresh.
     */
    public LoginActivity_MembersInjector(Provider2<SecureWindowMode> windowSecureMode, Provider2<EventBus> eventBus, Provider2<KeyStoreAvailability> keyStoreUnlocker, Provider2<StaticContentUrlProvider> staticContentUrlProvider, Provider2<DialogHelper> dialogCreator, Provider2<DrawableFactory> drawableProvider, Provider2<ViewStyler<Activity>> activityStyle, Provider2<LoginView> loginView, Provider2<PasswordResetView> passwordResetView, Provider2<ContentView> contentView) {
        this.windowSecureMode = windowSecureMode;
        this.eventBus = eventBus;
        this.keyStoreUnlocker = keyStoreUnlocker;
        this.staticContentUrlProvider = staticContentUrlProvider;
        this.dialogCreator = dialogCreator;
        this.drawableProvider = drawableProvider;
        this.activityStyle = activityStyle;
        this.loginView = loginView;
        this.passwordResetView = passwordResetView;
        this.contentView = contentView;
    }

    /**
     * Static factory. It gives the same result as calling the constructor with the providers in
     * the same order.
     */
    public static MembersInjector2<LoginActivity> create(Provider2<SecureWindowMode> windowSecureModeProvider, Provider2<EventBus> eventBusProvider, Provider2<KeyStoreAvailability> keyStoreUnlockerProvider, Provider2<StaticContentUrlProvider> staticContentUrlProviderProvider, Provider2<DialogHelper> dialogCreatorProvider, Provider2<DrawableFactory> drawableProviderProvider, Provider2<ViewStyler<Activity>> activityStyleProvider, Provider2<LoginView> loginViewProvider, Provider2<PasswordResetView> passwordResetViewProvider, Provider2<ContentView> contentViewProvider) {
        return new LoginActivity_MembersInjector(windowSecureModeProvider, eventBusProvider, keyStoreUnlockerProvider, staticContentUrlProviderProvider, dialogCreatorProvider, drawableProviderProvider, activityStyleProvider, loginViewProvider, passwordResetViewProvider, contentViewProvider);
    }

    /**
     * Calls each provider once, in field declaration order. Every field of the instance is
     * overwritten, including fields that already held a value.
     */
    public final void injectMembers(LoginActivity instance) {
        injectMWindowSecureMode(instance, windowSecureMode.get());
        injectMEventBus(instance, eventBus.get());
        injectMKeyStoreUnlocker(instance, keyStoreUnlocker.get());
        injectMStaticContentUrlProvider(instance, staticContentUrlProvider.get());
        injectMDialogCreator(instance, dialogCreator.get());
        injectMDrawableProvider(instance, drawableProvider.get());
        injectMActivityStyle(instance, activityStyle.get());
        injectMLoginView(instance, loginView.get());
        injectMPasswordResetView(instance, passwordResetView.get());
        injectMContentView(instance, contentView.get());
    }

    /**
     * Sets a single field without going through a provider. The same holds for each static inject
     * method below.
     */
    public static void injectMWindowSecureMode(LoginActivity instance, SecureWindowMode proxy) {
        instance.windowSecureMode = proxy;
    }

    public static void injectMEventBus(LoginActivity instance, EventBus proxy) {
        instance.eventBus = proxy;
    }

    public static void injectMKeyStoreUnlocker(LoginActivity instance, KeyStoreAvailability proxy) {
        instance.keyStoreUnlocker = proxy;
    }

    public static void injectMStaticContentUrlProvider(LoginActivity instance, StaticContentUrlProvider proxy) {
        instance.staticContentUrlProvider = proxy;
    }

    public static void injectMDialogCreator(LoginActivity instance, DialogHelper proxy) {
        instance.dialogCreator = proxy;
    }

    public static void injectMDrawableProvider(LoginActivity instance, DrawableFactory proxy) {
        instance.drawableProvider = proxy;
    }

    public static void injectMActivityStyle(LoginActivity instance, ViewStyler<Activity> proxy) {
        instance.activityStyle = proxy;
    }

    public static void injectMLoginView(LoginActivity instance, LoginView proxy) {
        instance.loginView = proxy;
    }

    public static void injectMPasswordResetView(LoginActivity instance, PasswordResetView proxy) {
        instance.passwordResetView = proxy;
    }

    public static void injectMContentView(LoginActivity instance, ContentView proxy) {
        instance.contentView = proxy;
    }
}
