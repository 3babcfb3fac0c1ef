/*
 * Describes one subscriber callback: the reflected method, its thread mode and its event type.
 * Equality compares a lazily built key of declaring class, method name and event type, while the
 * hash comes from the Method itself.
 */
package com.payu.android.sdk.internal;

import java.lang.reflect.Method;

final class SubscriberMethod
{
  final Class<?> eventType;
  final Method method;
  String methodString;
  final ThreadMode threadMode;
  
  SubscriberMethod(Method paramMethod, ThreadMode paramThreadMode, Class<?> paramClass)
  {
    this.method = paramMethod;
    this.threadMode = paramThreadMode;
    this.eventType = paramClass;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if ((paramObject instanceof SubscriberMethod))
    {
      ensureMethodString();
      paramObject = (SubscriberMethod)paramObject;
      ((SubscriberMethod)paramObject).ensureMethodString();
      return this.methodString.equals(((SubscriberMethod)paramObject).methodString);
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    // Consistent with equals, because equal keys share declaring class and name, which are all
    // that Method.hashCode uses.
    return this.method.hashCode();
  }
  
  private synchronized void ensureMethodString()
  {
    if (this.methodString == null)
    {
      // A method onPaymentProcessEventAsync in com.a.Foo taking com.a.Evt yields the key
      // com.a.Foo#onPaymentProcessEventAsync(com.a.Evt.
      StringBuilder localStringBuilder = new StringBuilder(64);
      localStringBuilder.append(this.method.getDeclaringClass().getName());
      localStringBuilder.append('#').append(this.method.getName());
      localStringBuilder.append('(').append(this.eventType.getName());
      this.methodString = localStringBuilder.toString();
    }
  }
}
