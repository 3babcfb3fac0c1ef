/*
 * Pairs a subscriber object with one of its handler methods and a priority, plus a volatile active
 * flag that starts true.
 */
package com.payu.android.sdk.internal;

final class Subscription
{
  volatile boolean active;
  final int priority;
  final Object subscriber;
  final SubscriberMethod subscriberMethod;
  
  Subscription(Object paramObject, SubscriberMethod paramSubscriberMethod, int paramInt)
  {
    this.subscriber = paramObject;
    this.subscriberMethod = paramSubscriberMethod;
    this.priority = paramInt;
    this.active = true;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if ((paramObject instanceof Subscription))
    {
      paramObject = (Subscription)paramObject;
      // Equal only for the same subscriber instance with equal handler keys, so two subscribers
      // that are equal by value still get separate subscriptions.
      return (this.subscriber == ((Subscription)paramObject).subscriber) && (this.subscriberMethod.equals(((Subscription)paramObject).subscriberMethod));
    }
    return false;
  }
  
  @Override
  public final int hashCode()
  {
    return this.subscriber.hashCode() + this.subscriberMethod.methodString.hashCode();
  }
}
