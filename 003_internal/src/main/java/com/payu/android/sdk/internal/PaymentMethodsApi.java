/*
 * Retrofit buyer payment-method endpoints: assign a card, delete a method by merchant token, and
 * list the stored methods.
 */
package com.payu.android.sdk.internal;

import com.payu.android.sdk.internal.rest.model.CardAssignment;
import com.payu.android.sdk.shade.retrofit.http.Body;
import com.payu.android.sdk.shade.retrofit.http.GET;
import com.payu.android.sdk.shade.retrofit.http.POST;
import com.payu.android.sdk.shade.retrofit.client.Response;

public interface PaymentMethodsApi {

    @POST("/api/bp/buyer/payMethod/assignCard")
    SavedCard assignCard(@Body CardAssignment cardAssignment);

    /**
     * Deletion sends the merchant token in the JSON body and returns the raw HTTP response.
     */
    @POST("/api/bp/buyer/payMethod/delete")
    Response deletePaymentMethod(@Body MerchantToken deletePaymentMethodCommand);

    @GET("/api/bp/buyer/payMethod")
    PaymentMethods fetchPaymentMethods();
}
