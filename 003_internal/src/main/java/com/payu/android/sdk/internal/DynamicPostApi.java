/*
 * Retrofit API that posts a form field named data to a path the caller chooses.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.shade.retrofit.http.EncodedPath;
import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface DynamicPostApi {

    /**
     * EncodedPath inserts hostAndPath as given, without escaping, so slashes inside it stay path
     * separators.
     */
    @POST("/{hostAndPath}")
    @FormUrlEncoded
    OpenPayuResult post(@EncodedPath("hostAndPath") String hostAndPath, @Field("data") String payload);
}
