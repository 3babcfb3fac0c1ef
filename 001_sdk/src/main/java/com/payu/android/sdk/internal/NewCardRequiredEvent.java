package com.payu.android.sdk.internal;

/**
 * Asks the hosting screen to open the new-card form.
 */
public final class NewCardRequiredEvent {
}
