/*
 * Publishes error events one time through OneTimeEventPoster. postError stamps the given ErrorType
 * onto the event held by an ErrorEventHolder and posts it. The constructor also keeps the injector
 * registry, error type creator and card store in public fields.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.ErrorTypeCreator;
import com.payu.android.sdk.internal.event.OneTimeEventPoster;
import com.payu.android.sdk.payment.event.ErrorEvent;
import com.payu.android.sdk.payment.event.ErrorType;

public final class ErrorEventPublisher {
    private final OneTimeEventPoster eventPoster;
    public final ErrorTypeCreator errorTypeCreator;
    public final InjectorRegistry injectors;
    public final CardStore settings;

    public ErrorEventPublisher(OneTimeEventPoster oneTimeEventPoster, InjectorRegistry registry, ErrorTypeCreator creator, CardStore cardStore) {
        this.eventPoster = oneTimeEventPoster;
        this.injectors = registry;
        this.errorTypeCreator = creator;
        this.settings = cardStore;
    }

    public final void postError(ErrorEventHolder errorEventHolder, ErrorType errorType) {
        ErrorEvent errorEvent = errorEventHolder.event;
        // A holder with no event is ignored, so nothing is posted and the error type is dropped.
        if (errorEvent != null) {
            errorEvent.setErrorType(errorType);
            this.eventPoster.postOneTime(errorEvent);
        }
    }
}
