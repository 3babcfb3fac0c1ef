/*
 * Builds the merchant app's version header once, at construction, from the host package's
 * PackageInfo. It reports the header only when a non-empty value was found.
 */
package com.payu.android.sdk.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class MerchantAppVersionHeader
  implements HeaderProvider
{
  private String versionString;
  
  public MerchantAppVersionHeader(Context paramContext)
  {
    // If the lookup fails, versionString stays null and shouldSend returns false.
    Optional localOptional = fetchPackageInfo(paramContext);
    if (localOptional.isPresent())
    {
      PackageInfo localPackageInfo = (PackageInfo)localOptional.get();
      // Formats the version name followed by the code in parentheses: versionName 2.1 with
      // versionCode 45 gives "2.1 (45)", and a null versionName becomes the text null.
      this.versionString = (localPackageInfo.versionName + " (" + localPackageInfo.versionCode + ')');
    }
  }
  
  /**
   * Looks up the calling app's own package with no flags; a missing package yields an absent value
   * instead of an exception.
   */
  private static Optional<PackageInfo> fetchPackageInfo(Context paramContext)
  {
    try
    {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 0);
      return Optional.of(localPackageInfo);
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {}
    return Optional.absent();
  }
  
  @Override
  public final String headerName()
  {
    return "X-Merchant-App-Ver";
  }
  
  @Override
  public final String headerValue()
  {
    return this.versionString;
  }
  
  @Override
  public final boolean shouldSend()
  {
    return StringUtils.isEmpty(this.versionString) ^ true;
  }
}
