/*
 * Stamps an error type onto the event carried by an ErrorEventHolder and posts it through the
 * EventDispatcher.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

public final class ErrorReporter {

    private final EventDispatcher eventBus;

    public final InjectorRegistry requestFactory;

    public final ErrorTypeResolver analytics;

    public final ItemStore settings;

    public ErrorReporter(EventDispatcher eventBus,
                         InjectorRegistry requestFactory,
                         ErrorTypeResolver analytics,
                         ItemStore settings) {

        this.eventBus = eventBus;
        this.requestFactory = requestFactory;
        this.analytics = analytics;
        this.settings = settings;
    }

    public final void reportError(ErrorEventHolder description, ErrorType errorType) {

        final ErrorEvent event = description.event;

        // A holder without an event posts nothing and the type is dropped; otherwise the type is
        // set first, so subscribers receive the event already tagged.
        if (null != event) {
            event.setErrorType(errorType);
            eventBus.post(event);
        }
    }
}
