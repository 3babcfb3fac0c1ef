/*
 * Creates ResetPasswordView instances for dependency injection. Each get() takes a context, button
 * styler and button backgrounds from their providers, builds a new view, and returns it after the
 * members injector has run on it. Factories come from the static create method.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

public final class ResetPasswordViewFactory implements Factory<ResetPasswordView> {
  private final MembersInjector<ResetPasswordView> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ButtonStyler> buttonStylerProvider;
  private final Provider<ButtonBackgrounds> buttonBackgroundsProvider;

  private ResetPasswordViewFactory(MembersInjector<ResetPasswordView> membersInjector, Provider<Context> contextProvider, Provider<ButtonStyler> buttonStylerProvider, Provider<ButtonBackgrounds> buttonBackgroundsProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert buttonStylerProvider != null;
    this.buttonStylerProvider = buttonStylerProvider;
    assert buttonBackgroundsProvider != null;
    this.buttonBackgroundsProvider = buttonBackgroundsProvider;
  }

  /**
   * MembersInjectors.injectMembers injects into the freshly built view and returns it, so every
   * call yields a new view.
   */
  @Override public ResetPasswordView get() {
    return MembersInjectors.injectMembers(membersInjector, new ResetPasswordView(
        contextProvider.get(), 
        buttonStylerProvider.get(), 
        buttonBackgroundsProvider.get()));
  }

  public static Factory<ResetPasswordView> create(MembersInjector<ResetPasswordView> membersInjector, Provider<Context> contextProvider, Provider<ButtonStyler> buttonStylerProvider, Provider<ButtonBackgrounds> buttonBackgroundsProvider) {  
    return new ResetPasswordViewFactory(membersInjector, contextProvider, buttonStylerProvider, buttonBackgroundsProvider);
  }
}
