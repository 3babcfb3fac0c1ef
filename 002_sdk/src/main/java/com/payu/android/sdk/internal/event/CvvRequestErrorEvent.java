package com.payu.android.sdk.internal.event;

import com.payu.android.sdk.payment.event.ErrorEvent;

/**
 * Sending the CVV (CvvRequest) failed; the CVV may be entered again.
 */
public class CvvRequestErrorEvent extends ErrorEvent {
}
