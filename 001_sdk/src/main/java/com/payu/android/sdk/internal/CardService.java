/*
 * Declares the Retrofit endpoints for the buyer's payment methods: a GET that lists them, a POST
 * that assigns a card from a CardAssignment body, and a POST that deletes one.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;

public interface CardService {

    @GET("/api/bp/buyer/payMethod")
    RequestParams getCards();

    @POST("/api/bp/buyer/payMethod/assignCard")
    SavedCard assignCard(@Body CardAssignment cardOwner);

    @POST("/api/bp/buyer/payMethod/delete")
    wp deleteCard(@Body PaymentMethodDeleteRequest paymentMethodDeleteRequest);

}
