package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Retrieving the user's identity (UserIdentityRequest) failed.
 */
public class UserIdentityFailedEvent extends ErrorEvent {
}
