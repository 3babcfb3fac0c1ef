package com.payu.android.sdk.internal;

import android.net.Uri;

import com.payu.android.sdk.internal.rest.environment.RestEnvironment;

/**
 * Turns the URL with which the authorization page asks for the CVV into the address the CVV is
 * sent to: the CVV endpoint of the environment's BP server, for the request the page's refReqId
 * names. A URL without refReqId is kept as it is.
 */
public final class ResponseUrlParser {

    private static final String CVV_PATH = "api/bp/cvv";

    private final RestEnvironment environment;

    public ResponseUrlParser(RestEnvironment environment) {
        this.environment = environment;
    }

    public String parse(String url) {
        String refReqId = Uri.parse(url).getQueryParameter("refReqId");
        if (refReqId == null) {
            return url;
        }
        return Uri.parse(environment.getBpEndpointUrl()).buildUpon()
                .appendEncodedPath(CVV_PATH)
                .appendQueryParameter("refReqId", refReqId)
                .build().toString();
    }
}
