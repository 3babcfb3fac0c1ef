/*
 * Wraps an intent and reads the authorization event and the change-method flag under fixed extra
 * keys.
 */
package com.payu.android.sdk.payment.ui;

import android.content.Intent;

import com.payu.android.sdk.internal.payment.authorization.event.AuthorizationEvent;

/**
 * Reads what AuthorizationActivity.startAuthorization put into the intent.
 */
final class AuthorizationIntentExtractor {

    private final Intent intent;

    AuthorizationIntentExtractor(Intent intent) {
        this.intent = intent;
    }

    AuthorizationEvent getAuthorizationEvent() {
        // Returns null when the intent has no such extra.
        return intent.getParcelableExtra("EXTRA_AUTHORIZATION_EVENT");
    }

    boolean canChangePaymentMethod() {
        // Without the extra, the flag is false, so changing the payment method is off unless the
        // sender set it.
        return intent.getBooleanExtra("auth.can_change_payment_method", false);
    }
}
