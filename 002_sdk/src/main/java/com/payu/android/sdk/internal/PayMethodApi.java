/*
 * Retrofit interface for the buyer's stored payment methods. It lists them as PaymentMethods,
 * assigns a card from a CardAssignment body, and deletes one identified by a MerchantToken,
 * returning the raw Response.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;
import com.payu.android.sdk.shade.retrofit.client.Response;

public interface PayMethodApi {

    @GET("/api/bp/buyer/payMethod")
    PaymentMethods getCards();

    @POST("/api/bp/buyer/payMethod/assignCard")
    SavedCard assignCard(@Body CardAssignment cardAssignment);

    @POST("/api/bp/buyer/payMethod/delete")
    Response deleteCard(@Body MerchantToken request);

}
