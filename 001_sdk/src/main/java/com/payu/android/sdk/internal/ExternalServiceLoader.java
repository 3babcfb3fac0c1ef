/*
 * Creates an ExternalService implementation by reflection through its one-argument Context
 * constructor, after checking that it is a subtype of the requested base class. Every failure
 * along the way is rethrown as the unchecked ExternalServiceException, keeping the original cause
 * where there is one.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.google.common.base.Joiner;

import com.payu.android.sdk.payment.service.ExternalService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ExternalServiceLoader
{
  public static <T extends ExternalService> T load(Context context, Class<? extends ExternalService> service, Class<T> baseClass)
  {
    if (!baseClass.isAssignableFrom(service)) {
      throw new ExternalServiceException(service, "should extend TokenProviderService");
    }
    Constructor<?> constructor;
    try
    {
      // getDeclaredConstructor also finds non-public constructors; such a constructor can then
      // fail at newInstance with IllegalAccessException.
      constructor = service.getDeclaredConstructor( Context.class);
    }
    catch (NoSuchMethodException e)
    {
      throw new ExternalServiceException(service, "Constructor with context parameter is mandatory", e);
    }
    T serviceInstance;
    try
    {
      // The unchecked cast is backed by the isAssignableFrom check at the top of the method.
      serviceInstance = (T)constructor.newInstance(context);
    }
    catch (InvocationTargetException e)
    {
      throw new ExternalServiceException(service, "Exception was thrown in constructor", e);
    }
    catch (InstantiationException e)
    {
      throw new ExternalServiceException(service, "Cannot be abstract", e);
    }
    catch (IllegalAccessException e)
    {
      throw new ExternalServiceException(service, "Constructor with context parameter has to be public", e);
    }
    return serviceInstance;
  }

  public static final class ExternalServiceException
          extends RuntimeException
  {
    ExternalServiceException(Class<? extends ExternalService> externalClass, String message, Throwable cause)
    {
      // skipNulls drops the canonical name when it is null, as it is for anonymous or local
      // classes, leaving only the message.
      super(Joiner.on(' ').skipNulls().join(externalClass.getCanonicalName(), message), cause);
    }

    public ExternalServiceException(Class<? extends ExternalService> externalService, String message)
    {
      this(externalService, message, null);
    }
  }
}
