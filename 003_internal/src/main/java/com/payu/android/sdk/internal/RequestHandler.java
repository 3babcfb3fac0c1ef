/*
 * Handles one request; handle accepts any Request, not just T.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.request.Request;

public interface RequestHandler<T extends Request> {

    void handle(Request request);
}
