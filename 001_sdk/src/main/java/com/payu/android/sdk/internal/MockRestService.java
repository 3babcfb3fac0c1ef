package com.payu.android.sdk.internal;

import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.Path;

/**
 * Mock PaymentService that answers CVV posts without a network call.
 */
public final class MockRestService implements PaymentService {

    private CvvSession gson;

    public MockRestService() {
        gson = new CvvSession();
    }

    @Override
    public final CvvResponse post(@Path("hostAndPath") String hostAndPath,
            @Field("data") String jsonBody) {
        String simulatedCvvResponse;
        // Any body containing "888" anywhere, not only in the CVV, yields a CVV_INVALID error; all
        // other bodies succeed.
        if (jsonBody.contains("888")) {
            simulatedCvvResponse =
                    "{\"status\":{\"statusCode\":\"ERROR_VALUE_INVALID\",\"codeLiteral\":\"CVV_INVALID\",\"code\":\"999\"}}";
        } else {
            simulatedCvvResponse =
                    "{\"status\":{\"statusCode\":\"SUCCESS\",\"codeLiteral\":\"SUCCESS\",\"code\":\"0\"}}";
        }
        return gson.fromJson(simulatedCvvResponse, CvvResponse.class);
    }
}
