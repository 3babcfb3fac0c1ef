/*
 * Wires a LoginActivity's fields from an app-level ActivityDependency and an ActivityModule.
 * Callers set the Builder fields directly, and build passes them to the constructor. The getters
 * forward to the dependency and reject null results with checkNotNull. inject assembles views,
 * stylers and helpers, mostly as new instances per call, and hands each to the members injector
 * for the activity.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.google.common.base.Preconditions;
import com.payu.android.sdk.internal.rest.environment.RestEnvironment;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.payment.ui.LoginActivity;
import com.payu.android.sdk.payment.ui.LoginActivity_MembersInjector;
import com.payu.android.sdk.shade.com.squareup.picasso.Picasso;

public final class LoginActivityComponent
  implements ActivityComponent
{
  /**
   * Source of the context, event bus, data store, key store unlocker, Picasso and REST environment
   * used below.
   */
  private ActivityDependency appComponent;
  /**
   * Only its activity is read, to build the action bar icon setter during inject.
   */
  private ActivityModule styleModule;
  
  public LoginActivityComponent(Builder paramBuilder)
  {
    this.appComponent = paramBuilder.appComponent;
    this.styleModule = paramBuilder.styleModule;
  }
  
  public static Builder builder()
  {
    return new Builder();
  }
  
  /**
   * Returns a new provider on every call, so inject gives the activity, its style and the login
   * view three separate instances over the same REST environment.
   */
  private StaticContentUrlProvider createStaticContentUrlProvider()
  {
    return new StaticContentUrlProvider(Preconditions.checkNotNull(this.appComponent.getRestEnvironment(), "Cannot return null from a non-@Nullable component method"));
  }
  
  /**
   * Each getter forwards to appComponent; a null result throws a NullPointerException with the
   * message rather than being passed on.
   */
  @Override
  public final Context getContext()
  {
    return Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final EventBus getEventBus()
  {
    return Preconditions.checkNotNull(this.appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final Json getDataStore()
  {
    return Preconditions.checkNotNull(this.appComponent.getDataStore(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final KeyStoreUnlocker getKeyStoreUnlocker()
  {
    return Preconditions.checkNotNull(this.appComponent.getKeyStoreUnlocker(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final Picasso getPicasso()
  {
    return Preconditions.checkNotNull(this.appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final RestEnvironment getRestEnvironment()
  {
    return Preconditions.checkNotNull(this.appComponent.getRestEnvironment(), "Cannot return null from a non-@Nullable component method");
  }
  
  @Override
  public final void inject(LoginActivity paramLoginActivity)
  {
    // The window mode, dialog helper and drawable factories are new objects on each inject call.
    LoginActivity_MembersInjector.injectMWindowSecureMode(paramLoginActivity, new SecureWindowMode());
    LoginActivity_MembersInjector.injectMEventBus(paramLoginActivity, Preconditions.checkNotNull(this.appComponent.getEventBus(), "Cannot return null from a non-@Nullable component method"));
    LoginActivity_MembersInjector.injectMKeyStoreUnlocker(paramLoginActivity, Preconditions.checkNotNull(this.appComponent.getKeyStoreUnlocker(), "Cannot return null from a non-@Nullable component method"));
    LoginActivity_MembersInjector.injectMStaticContentUrlProvider(paramLoginActivity, createStaticContentUrlProvider());
    LoginActivity_MembersInjector.injectMDialogCreator(paramLoginActivity, new DialogHelper());
    LoginActivity_MembersInjector.injectMDrawableProvider(paramLoginActivity, new DrawableFactory());
    // The activity style combines a static-content URL provider, Picasso, a title view factory and
    // an action bar icon setter derived from styleModule.activity; both the setter and the style
    // must be non-null or checkNotNull throws.
    LoginActivity_MembersInjector.injectMActivityStyle(paramLoginActivity, Preconditions.checkNotNull(ActivityModule.provideActivityStyle(createStaticContentUrlProvider(), Preconditions.checkNotNull(this.appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"), new TitleViewFactoryImpl(), Preconditions.checkNotNull(ActionBarIconSetterModule_ActionBarIconSetterFactory.proxyActionBarIconSetter(this.styleModule.activity), "Cannot return null from a non-@Nullable @Provides method")), "Cannot return null from a non-@Nullable @Provides method"));
    // The login view gets its own DrawableFactory instances, one for itself and one for its
    // EditTextStyler, and a SecureTokenStorage built over the data store and a RootDetector.
    LoginActivity_MembersInjector.injectMLoginView(paramLoginActivity, new LoginView(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(this.appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"), createStaticContentUrlProvider(), new EditTextStyler(new DrawableFactory()), new CheckBoxStyler(), new SecureTokenStorage(Preconditions.checkNotNull(this.appComponent.getDataStore(), "Cannot return null from a non-@Nullable component method"), new RootDetector()), new DrawableFactory()));
    LoginActivity_MembersInjector.injectMPasswordResetView(paramLoginActivity, new PasswordResetView(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method"), new ButtonStyler(new DrawableFactory()), new DrawableFactory()));
    LoginActivity_MembersInjector.injectMContentView(paramLoginActivity, new ContentView(Preconditions.checkNotNull(this.appComponent.getContext(), "Cannot return null from a non-@Nullable component method")));
  }
  
  /**
   * Collects the two inputs; the fields are public and unchecked, so callers must assign both
   * before build, or the getters and inject fail on the null field.
   */
  public static final class Builder
  {
    public ActivityDependency appComponent;
    public ActivityModule styleModule;
    
    private Builder() {}
    
    public final ActivityComponent build()
    {
      return new LoginActivityComponent(this);
    }
  }
}
