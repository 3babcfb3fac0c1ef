/*
 * Supplies the ApplicationInfo of the context held by an ActivityContextModule, reading it again
 * on each get call.
 */
package com.payu.android.sdk.internal;

import android.content.pm.ApplicationInfo;

import com.google.common.base.Preconditions;

import javax.inject.Provider;

public final class ApplicationInfoProvider
  implements Provider<ApplicationInfo>
{
  private final ActivityContextModule component;
  
  public ApplicationInfoProvider(ActivityContextModule paramActivityContextModule)
  {
    this.component = paramActivityContextModule;
  }
  
  @Override
  public final ApplicationInfo get()
  {
    // A null ApplicationInfo makes checkNotNull throw a NullPointerException carrying this message
    // instead of returning null.
    return Preconditions.checkNotNull(this.component.context.getApplicationInfo(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
