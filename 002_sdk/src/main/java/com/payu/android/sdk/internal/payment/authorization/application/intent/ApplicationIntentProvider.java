package com.payu.android.sdk.internal.payment.authorization.application.intent;

import android.os.Parcelable;

/**
 * Parcelable source of the intent that hands a payment over to another application.
 */
public interface ApplicationIntentProvider extends Parcelable {
}
