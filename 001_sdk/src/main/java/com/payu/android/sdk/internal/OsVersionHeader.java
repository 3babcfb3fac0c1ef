/*
 * Supplies the device's Android release string as the X-OS-Ver header and always asks for it to be
 * sent.
 */
package com.payu.android.sdk.internal;

import android.os.Build;

public final class OsVersionHeader
  implements HeaderProvider
{
  @Override
  public final String headerName()
  {
    return "X-OS-Ver";
  }
  
  @Override
  public final String headerValue()
  {
    return Build.VERSION.RELEASE;
  }
  
  @Override
  public final boolean shouldSend()
  {
    return true;
  }
}
