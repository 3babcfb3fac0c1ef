/*
 * Mock payment endpoint that ignores hostAndPath. It parses one of two fixed status bodies into an
 * OpenPayuResult, chosen only by the request body.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.Path;

public final class MockPaymentService implements GenericRequestApi {

    /**
     * One parser per instance, reused on every call.
     */
    private Json json = new Json();

    @Override
    public final OpenPayuResult sendRequest(@Path("hostAndPath") String hostAndPath, @Field("data") String body) {
        // responses; a body containing "888" yields the error
        final String success = "{\"status\":{\"statusCode\":\"SUCCESS\",\"codeLiteral\":\"SUCCESS\",\"code\":\"0\"}}";
        final String error = "{\"status\":{\"statusCode\":\"ERROR_VALUE_INVALID\",\"codeLiteral\":\"CVV_INVALID\",\"code\":\"999\"}}";

        // For example, a body containing "888" anywhere yields ERROR_VALUE_INVALID with code 999,
        // and any other body yields SUCCESS. A null body throws NullPointerException.
        return json.fromJson(!body.contains("888") ? success : error, OpenPayuResult.class);
    }
}
