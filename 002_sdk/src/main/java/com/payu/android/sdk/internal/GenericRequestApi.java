/*
 * Posts a form-encoded "data" field to a path the caller supplies. @EncodedPath inserts the path
 * unescaped, so slashes in it stay path separators. The reply is parsed as an OpenPayuResult.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.openpayu.OpenPayuResult;
import com.payu.android.sdk.shade.retrofit.http.EncodedPath;
import com.payu.android.sdk.shade.retrofit.http.Field;
import com.payu.android.sdk.shade.retrofit.http.FormUrlEncoded;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface GenericRequestApi {

    @FormUrlEncoded
    @POST("/{hostAndPath}")
    OpenPayuResult sendRequest(@EncodedPath("hostAndPath") String path, @Field("data") String data);
}
