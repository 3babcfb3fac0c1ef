package com.payu.android.sdk.internal.payment.authorization.event;

import android.os.Parcelable;

public interface AuthorizationEvent extends Parcelable {
}
