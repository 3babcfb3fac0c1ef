/*
 * Checks whether an activity's manifest entry declares the given theme resource id.
 */
package com.payu.android.sdk.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ActivityThemeChecker
{
  public Context context;

  public ActivityThemeChecker(Context context)
  {
    this.context = context;
  }

  public final boolean isThemed(Class<? extends Activity> activityClass, int themeResId)
  {
    try
    {
      int theme = this.context.getPackageManager().getActivityInfo(new ComponentName(this.context, activityClass), 0).theme;
      // requested theme resource id
      return themeResId == theme;
    }
    catch (PackageManager.NameNotFoundException e) {}
    // Reached only when the package manager cannot find the activity; the check then reports true,
    // so an unknown activity counts as themed.
    return true;
  }
}
