/*
 * Single-method callback that receives a Request.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.request.Request;

public interface RequestInjector<T extends Request> {
    void inject(Request request);
}
