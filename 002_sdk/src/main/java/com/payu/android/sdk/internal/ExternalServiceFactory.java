/*
 * Creates an ExternalService subclass by reflection, calling its constructor that takes a Context.
 * Each reflective failure is wrapped in an unchecked ExternalServiceException whose message starts
 * with the class name.
 */
package com.payu.android.sdk.internal;

import android.content.Context;

import com.google.common.base.Joiner;
import com.payu.android.sdk.payment.service.ExternalService;

import java.lang.reflect.InvocationTargetException;

public final class ExternalServiceFactory {
    public static <T extends ExternalService> T createService(Context context, Class<? extends ExternalService> serviceClass, Class<T> expectedType) {
        // This check runs before any constructor, so a class not assignable to expectedType fails
        // early, and the unchecked cast to T below is sound.
        if (!expectedType.isAssignableFrom(serviceClass)) {
            throw new ExternalServiceException(serviceClass, "should extend TokenProviderService");
        }
        try {
            // getDeclaredConstructor also finds a non-public Context constructor. newInstance then
            // throws IllegalAccessException when that constructor is inaccessible, and the catch
            // below turns it into the "has to be public" error.
            return (T) serviceClass.getDeclaredConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException e) {
            throw new ExternalServiceException(serviceClass, "Constructor with context parameter is mandatory", e);
        } catch (InvocationTargetException e) {
            throw new ExternalServiceException(serviceClass, "Exception was thrown in constructor", e);
        } catch (InstantiationException e) {
            throw new ExternalServiceException(serviceClass, "Cannot be abstract", e);
        } catch (IllegalAccessException e) {
            throw new ExternalServiceException(serviceClass, "Constructor with context parameter has to be public", e);
        }
    }

    public static final class ExternalServiceException extends RuntimeException {
        public ExternalServiceException(Class<? extends ExternalService> serviceClass, String message) {
            this(serviceClass, message, null);
        }

        ExternalServiceException(Class<? extends ExternalService> serviceClass, String message, Throwable cause) {
            // Joins the canonical class name and the message with a space, skipping nulls. A class
            // with no canonical name, such as an anonymous class, therefore gives just the
            // message, while a named class gives a message like "com.example.MyService Cannot be
            // abstract".
            super(Joiner.on(' ').skipNulls().join(serviceClass.getCanonicalName(), message, new Object[0]), cause);
        }
    }
}
