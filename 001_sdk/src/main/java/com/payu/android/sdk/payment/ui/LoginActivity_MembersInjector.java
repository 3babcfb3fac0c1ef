/*
 * Fills LoginActivity's injectable fields from one Provider per field. injectMembers calls get()
 * once on each provider and assigns the result directly to the matching package-private field, in
 * the order the fields are declared. The static inject methods each make a single assignment and
 * can also be called on their own. Sharing LoginActivity's package is what lets these assignments
 * reach fields that have no public setter.
 */
package com.payu.android.sdk.payment.ui;

import android.app.Activity;

import com.payu.android.sdk.internal.ContentView;
import com.payu.android.sdk.internal.DialogHelper;
import com.payu.android.sdk.internal.DrawableFactory;
import com.payu.android.sdk.internal.EventBus;
import com.payu.android.sdk.internal.KeyStoreUnlocker;
import com.payu.android.sdk.internal.LoginView;
import com.payu.android.sdk.internal.PasswordResetView;
import com.payu.android.sdk.internal.SecureWindowMode;
import com.payu.android.sdk.internal.StaticContentUrlProvider;
import com.payu.android.sdk.internal.ViewStyler;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Each provider is final and set only in the constructor, so one injector always feeds the same
 * sources to every activity it injects.
 */
public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<SecureWindowMode> windowSecureMode;
    private final Provider<EventBus> eventBus;
    private final Provider<KeyStoreUnlocker> keyStoreUnlocker;
    private final Provider<StaticContentUrlProvider> staticContentUrlProvider;
    private final Provider<DialogHelper> dialogCreator;
    private final Provider<DrawableFactory> drawableProvider;
    private final Provider<ViewStyler<Activity>> activityStyle;
    private final Provider<LoginView> loginView;
    private final Provider<PasswordResetView> passwordResetView;
    private final Provider<ContentView> contentView;

    /**
     * Stores the ten providers as given; the parameter order must match the order create passes
     * them in.
     */
    public LoginActivity_MembersInjector(Provider<SecureWindowMode> windowSecureMode, Provider<EventBus> eventBus, Provider<KeyStoreUnlocker> keyStoreUnlocker, Provider<StaticContentUrlProvider> staticContentUrlProvider, Provider<DialogHelper> dialogCreator, Provider<DrawableFactory> drawableProvider, Provider<ViewStyler<Activity>> activityStyle, Provider<LoginView> loginView, Provider<PasswordResetView> passwordResetView, Provider<ContentView> contentView) {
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
     * Factory with the same parameter order as the constructor, returned as the MembersInjector
     * interface so callers depend only on injectMembers.
     */
    public static MembersInjector<LoginActivity> create(Provider<SecureWindowMode> windowSecureModeProvider, Provider<EventBus> eventBusProvider, Provider<KeyStoreUnlocker> keyStoreUnlockerProvider, Provider<StaticContentUrlProvider> staticContentUrlProviderProvider, Provider<DialogHelper> dialogCreatorProvider, Provider<DrawableFactory> drawableProviderProvider, Provider<ViewStyler<Activity>> activityStyleProvider, Provider<LoginView> loginViewProvider, Provider<PasswordResetView> passwordResetViewProvider, Provider<ContentView> contentViewProvider) {
        return new LoginActivity_MembersInjector(windowSecureModeProvider, eventBusProvider, keyStoreUnlockerProvider, staticContentUrlProviderProvider, dialogCreatorProvider, drawableProviderProvider, activityStyleProvider, loginViewProvider, passwordResetViewProvider, contentViewProvider);
    }

    /**
     * A new get() happens on every call, so a provider that creates objects gives each injected
     * activity its own instance, while one that returns a shared object gives them all the same
     * one.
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
     * Each of these static setters does only a plain field assignment, with no null check, so a
     * null proxy leaves the field null.
     */
    public static void injectMWindowSecureMode(LoginActivity instance, SecureWindowMode proxy) {
        instance.windowSecureMode = proxy;
    }

    public static void injectMEventBus(LoginActivity instance, EventBus proxy) {
        instance.eventBus = proxy;
    }

    public static void injectMKeyStoreUnlocker(LoginActivity instance, KeyStoreUnlocker proxy) {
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

    /**
     * The generic ViewStyler<Activity> type matches the activity's field type exactly, so no cast
     * is needed.
     */
    public static void injectMActivityStyle(LoginActivity instance, ViewStyler<Activity> proxy) {
        instance.activityStyle = proxy;
    }

    public static void injectMLoginView(LoginActivity instance, LoginView proxy) {
        instance.loginView = proxy;
    }

    public static void injectMPasswordResetView(LoginActivity instance, PasswordResetView proxy) {
        instance.passwordResetView = proxy;
    }

    /**
     * The last assignment of the ten; the activity's onCreate uses contentView as its root view
     * right after injection.
     */
    public static void injectMContentView(LoginActivity instance, ContentView proxy) {
        instance.contentView = proxy;
    }
}
