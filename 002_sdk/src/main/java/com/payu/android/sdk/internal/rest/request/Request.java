/*
 * Defines a Parcelable request that does its work when send is called, and that may throw
 * RootDetectedException.
 */
package com.payu.android.sdk.internal.rest.request;

import android.os.Parcelable;

import com.payu.android.sdk.internal.RootDetectedException;

public interface Request extends Parcelable {

    void send() throws RootDetectedException;
}
