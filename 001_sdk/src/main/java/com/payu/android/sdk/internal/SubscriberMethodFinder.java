/*
 * Finds the event-handling methods of a subscriber class and its superclasses by reflection. It
 * caches the result per class name in a static map shared by all finders. A method qualifies when
 * its name starts with onPaymentProcessEvent, its modifiers pass the mask and it takes exactly one
 * parameter; the name's suffix picks the thread mode. Classes given to the constructor are exempt
 * from the typo error.
 */
package com.payu.android.sdk.internal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class SubscriberMethodFinder
{
  private static final Map<String, List<SubscriberMethod>> methodCache = new HashMap();
  /**
   * Holds the classes exempt from the typo check; a null list leaves it empty.
   */
  private final Map<Class<?>, Class<?>> skipClasses = new ConcurrentHashMap();
  
  public SubscriberMethodFinder(List<Class<?>> paramList)
  {
    if (paramList != null)
    {
      for (Class<?> localClass : paramList) {
        this.skipClasses.put(localClass, localClass);
      }
    }
  }
  
  public final List<SubscriberMethod> findSubscriberMethods(Class<?> paramClass)
  {
    String key = paramClass.getName();
    List<SubscriberMethod> cachedMethods;
    // Lookup and store lock the map separately, so two first calls for one class may both scan it,
    // and the later put replaces the list.
    synchronized (methodCache)
    {
      cachedMethods = methodCache.get(key);
    }
    if (cachedMethods != null) {
      return cachedMethods;
    }
    List<SubscriberMethod> subscriberMethods = new ArrayList<SubscriberMethod>();
    Set<String> eventTypesFound = new HashSet<String>();
    StringBuilder methodKeyBuilder = new StringBuilder();
    String className;
    // Walks from the given class up through its superclasses, stopping at null or at any class
    // whose name starts with java., javax. or android.
    for (Class<?> clazz = paramClass; (clazz != null) && (!(className = clazz.getName()).startsWith("java.")) && (!className.startsWith("javax.")) && (!className.startsWith("android.")); clazz = clazz.getSuperclass())
    {
      Method[] declaredMethods = clazz.getDeclaredMethods();
      for (Method method : declaredMethods)
      {
        String methodName = method.getName();
        if (methodName.startsWith("onPaymentProcessEvent"))
        {
          int modifiers = method.getModifiers();
          // public, and neither static, abstract, bridge nor synthetic
          if (((modifiers & 0x1) != 0) && ((modifiers & 0x1448) == 0))
          {
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length == 1)
            {
              String modifierString = methodName.substring("onPaymentProcessEvent".length());
              ThreadMode threadMode;
              // No suffix gives PostThread and onPaymentProcessEventMainThread gives MainThread;
              // an unknown suffix throws unless the class is exempt, in which case the method is
              // ignored.
              if (modifierString.length() == 0)
              {
                threadMode = ThreadMode.PostThread;
              }
              else if (modifierString.equals("MainThread"))
              {
                threadMode = ThreadMode.MainThread;
              }
              else if (modifierString.equals("BackgroundThread"))
              {
                threadMode = ThreadMode.BackgroundThread;
              }
              else if (modifierString.equals("Async"))
              {
                threadMode = ThreadMode.Async;
              }
              else
              {
                if (!this.skipClasses.containsKey(clazz)) {
                  throw new EventBusException(new StringBuilder("Illegal onEvent method, check for typos: ").append(method).toString());
                }
                continue;
              }
              Class<?> eventType = parameterTypes[0];
              methodKeyBuilder.setLength(0);
              methodKeyBuilder.append(methodName);
              methodKeyBuilder.append('>').append(eventType.getName());
              // The key methodName>eventType keeps only the first match; because subclasses are
              // scanned first, an override hides the superclass method with the same name and
              // parameter.
              if (eventTypesFound.add(methodKeyBuilder.toString())) {
                subscriberMethods.add(new SubscriberMethod(method, threadMode, eventType));
              }
            }
          }
          else if (!this.skipClasses.containsKey(clazz))
          {
            String tag = EventBus.TAG;
            new StringBuilder("Skipping method (not public, static or abstract): ").append(clazz).append(".").append(methodName);
          }
        }
      }
    }
    // A class without handlers fails here and is not cached, so each retry scans it again.
    if (subscriberMethods.isEmpty()) {
      throw new EventBusException(new StringBuilder("Subscriber ").append(paramClass).append(" has no public methods called onPaymentProcessEvent").toString());
    }
    synchronized (methodCache)
    {
      methodCache.put(key, subscriberMethods);
    }
    return subscriberMethods;
  }
}
