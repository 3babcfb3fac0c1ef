/*
 * Creates LoginView instances for dependency injection. Each get() pulls a fresh value from every
 * provider, passes them to the LoginView constructor, then runs the members injector on the
 * finished view. Factories come from the static create method, since the constructor is private.
 * Some providers supply concrete types for the view's parameters, such as StaticContentUrlProvider
 * for the IconResolver and SecureTokenStorage for the TokenCipher.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewFactory implements Factory<LoginView> {
  private final MembersInjector<LoginView> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<Picasso> picassoProvider;
  private final Provider<StaticContentUrlProvider> iconResolverProvider;
  private final Provider<EditTextStyler> fieldStylerProvider;
  private final Provider<CheckBoxStyler> checkBoxStylerProvider;
  private final Provider<SecureTokenStorage> rememberMeProvider;
  private final Provider<DrawableFactory> buttonBackgroundsProvider;

  private LoginViewFactory(MembersInjector<LoginView> membersInjector, Provider<Context> contextProvider, Provider<Picasso> picassoProvider, Provider<StaticContentUrlProvider> iconResolverProvider, Provider<EditTextStyler> fieldStylerProvider, Provider<CheckBoxStyler> checkBoxStylerProvider, Provider<SecureTokenStorage> rememberMeProvider, Provider<DrawableFactory> buttonBackgroundsProvider) {
    // These asserts check for null only when the JVM runs with assertions enabled. Otherwise a
    // null provider shows up later as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert picassoProvider != null;
    this.picassoProvider = picassoProvider;
    assert iconResolverProvider != null;
    this.iconResolverProvider = iconResolverProvider;
    assert fieldStylerProvider != null;
    this.fieldStylerProvider = fieldStylerProvider;
    assert checkBoxStylerProvider != null;
    this.checkBoxStylerProvider = checkBoxStylerProvider;
    assert rememberMeProvider != null;
    this.rememberMeProvider = rememberMeProvider;
    assert buttonBackgroundsProvider != null;
    this.buttonBackgroundsProvider = buttonBackgroundsProvider;
  }

  /**
   * Builds a new view on every call, with nothing cached. Member injection runs after
   * construction, so injected fields are not yet set while the LoginView constructor runs.
   */
  @Override public LoginView get() {
    LoginView loginView = new LoginView(
        contextProvider.get(), 
        picassoProvider.get(), 
        iconResolverProvider.get(), 
        fieldStylerProvider.get(), 
        checkBoxStylerProvider.get(), 
        rememberMeProvider.get(), 
        buttonBackgroundsProvider.get());
    membersInjector.injectMembers(loginView);
    return loginView;
  }

  public static Factory<LoginView> create(MembersInjector<LoginView> membersInjector, Provider<Context> contextProvider, Provider<Picasso> picassoProvider, Provider<StaticContentUrlProvider> iconResolverProvider, Provider<EditTextStyler> fieldStylerProvider, Provider<CheckBoxStyler> checkBoxStylerProvider, Provider<SecureTokenStorage> rememberMeProvider, Provider<DrawableFactory> buttonBackgroundsProvider) {  
    return new LoginViewFactory(membersInjector, contextProvider, picassoProvider, iconResolverProvider, fieldStylerProvider, checkBoxStylerProvider, rememberMeProvider, buttonBackgroundsProvider);
  }
}
