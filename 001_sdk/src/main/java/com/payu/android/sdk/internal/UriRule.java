package com.payu.android.sdk.internal;

import android.net.Uri;

/**
 * One condition on a URI.
 */
public interface UriRule {

    boolean matches(Uri uri);
}
