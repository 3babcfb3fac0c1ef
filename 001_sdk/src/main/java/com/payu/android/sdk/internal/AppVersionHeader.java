package com.payu.android.sdk.internal;

public final class AppVersionHeader
  implements HeaderProvider
{
  @Override
  public final String getName()
  {
    return "X-App-Ver";
  }
  
  @Override
  public final String getValue()
  {
    // Fixed SDK version, independent of the host app; isValid is always true.
    return "1.8.3";
  }
  
  @Override
  public final boolean isValid()
  {
    return true;
  }
}
