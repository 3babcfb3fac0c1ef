package com.payu.android.sdk.internal;

public final class AppVersionHeader
  implements HeaderProvider
{
  @Override
  public final String headerName()
  {
    return "X-App-Ver";
  }
  
  @Override
  public final String headerValue()
  {
    // Fixed SDK version, independent of the host app; shouldSend is always true.
    return "1.8.3";
  }
  
  @Override
  public final boolean shouldSend()
  {
    return true;
  }
}
