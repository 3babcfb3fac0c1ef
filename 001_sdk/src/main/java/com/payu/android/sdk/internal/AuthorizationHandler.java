package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.event.AuthorizationDetails;

/**
 * Opens the first page of a web authorization in the view.
 */
public interface AuthorizationHandler {

    void handle(AuthorizationView view, AuthorizationDetails details);
}
