/*
 * Reports whether the device is rooted as the X-Root header, asking the RootDetector once and
 * reusing the answer.
 */
package com.payu.android.sdk.internal;

public final class RootHeader
  implements Header
{
  private Boolean cachedRoot = null;
  RootDetector rootChecker;
  
  public RootHeader(RootDetector paramRootDetector)
  {
    this.rootChecker = paramRootDetector;
  }
  
  private Boolean getCachedRoot()
  {
    // Queries on first use from either getValue or isPresent2; later calls read the cached
    // Boolean.
    if (this.cachedRoot == null) {
      this.cachedRoot = this.rootChecker.isDeviceRooted();
    }
    return this.cachedRoot;
  }
  
  @Override
  public final String getName()
  {
    return "X-Root";
  }
  
  @Override
  public final String getValue()
  {
    return getCachedRoot().toString();
  }
  
  @Override
  public final boolean isPresent2()
  {
    if (getCachedRoot() != null) {
      return true;
    }
    return false;
  }
}
