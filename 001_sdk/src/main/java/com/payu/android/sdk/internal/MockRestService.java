/*
 * Stands in for the generic request API by returning a canned OpenPayuResult parsed with Json;
 * hostAndPath is ignored.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.internal.util.Json;
import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.Path;

/**
 * Mock GenericRequestApi that answers CVV posts without a network call.
 */
public final class MockRestService implements GenericRequestApi {

    private Json gson;

    public MockRestService() {
        gson = new Json();
    }

    @Override
    public final OpenPayuResult sendRequest(@Path("hostAndPath") String hostAndPath,
            @Field("data") String jsonBody) {
        String simulatedCvvResponse;
        // A body containing the digits 888 anywhere, not only in the CVV field, gets the
        // CVV_INVALID error; every other body gets SUCCESS with code 0.
        if (jsonBody.contains("888")) {
            simulatedCvvResponse =
                    "{\"status\":{\"statusCode\":\"ERROR_VALUE_INVALID\",\"codeLiteral\":\"CVV_INVALID\",\"code\":\"999\"}}";
        } else {
            simulatedCvvResponse =
                    "{\"status\":{\"statusCode\":\"SUCCESS\",\"codeLiteral\":\"SUCCESS\",\"code\":\"0\"}}";
        }
        return gson.fromJson(simulatedCvvResponse, OpenPayuResult.class);
    }
}
